// Stand-in for the sun.audio API that JDKs after 8 dropped, rebuilt on javax.sound.sampled:
// reads a Sun .au stream and hands its sound on as AudioData in linear PCM.
package sun.audio;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioStream
{
  AudioInputStream stream;

  public AudioStream(InputStream in) throws IOException
  {
    try
    {
      stream = AudioSystem.getAudioInputStream(AudioFormat.Encoding.PCM_SIGNED,
        AudioSystem.getAudioInputStream(new BufferedInputStream(in)));
    }
    catch (UnsupportedAudioFileException e)
    {
      throw new IOException(e);
    }
  }

  public AudioData getData() throws IOException
  {
    return new AudioData(stream.getFormat(), stream.readAllBytes());
  }
}
