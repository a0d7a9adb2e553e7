// Stand-in for the sun.audio API that JDKs after 8 dropped, rebuilt on javax.sound.sampled:
// a whole sound held in memory, its format and its samples.
package sun.audio;

import javax.sound.sampled.AudioFormat;

public class AudioData
{
  AudioFormat format;
  byte[] buffer;

  AudioData(AudioFormat format, byte[] buffer)
  {
    this.format = format;
    this.buffer = buffer;
  }
}
