// Stand-in for the sun.audio API that JDKs after 8 dropped, rebuilt on javax.sound.sampled:
// plays each stream it is given on a thread of its own, so that the caller goes on at once.
package sun.audio;

import java.io.InputStream;

public class AudioPlayer
{
  public static final AudioPlayer player = new AudioPlayer();

  public void start(InputStream in)
  {
    final AudioDataStream stream = (AudioDataStream)in;
    if (!AudioDevice.device.add(stream)) return;
    Thread playing = new Thread(() -> AudioDevice.device.play(stream), "AudioPlayer");
    playing.setDaemon(true);
    playing.start();
  }
}
