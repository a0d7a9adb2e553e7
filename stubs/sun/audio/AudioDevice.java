// Stand-in for the sun.audio API that JDKs after 8 dropped, rebuilt on javax.sound.sampled:
// the sound device, which writes every stream it plays to a line of its own.
// Where the machine has no sound device it says so once and drops the sound,
// each stream still taking the time it would play for.
package sun.audio;

import java.util.Vector;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

public class AudioDevice
{
  public static final AudioDevice device = new AudioDevice();
  public final Vector streams = new Vector(); // the streams playing now
  boolean open = true;
  boolean warned = false;

  public synchronized void open()
  {
    open = true;
  }

  public synchronized void close()
  {
    open = false;
    for (int i = 0; i < streams.size(); i++) ((AudioDataStream)streams.elementAt(i)).close();
    streams.removeAllElements();
  }

  synchronized boolean add(AudioDataStream stream)
  {
    if (open) streams.addElement(stream);
    return open;
  }

  void play(AudioDataStream stream)
  {
    AudioFormat format = stream.data.format;
    int bytesPerSecond = format.getFrameSize() * (int)format.getFrameRate();
    SourceDataLine line = null;
    try
    {
      line = AudioSystem.getSourceDataLine(format);
      line.open(format);
      line.start();
    }
    catch (Exception e)
    {
      line = null;
      if (!warned) System.err.println("No sound device, the sound is dropped: " + e);
      warned = true;
    }
    byte[] buffer = new byte[Math.max(bytesPerSecond / 10, 1)];
    int n;
    try
    {
      while ((n = stream.read(buffer, 0, buffer.length)) > 0)
      {
        if (line != null) line.write(buffer, 0, n);
        else Thread.sleep(n * 1000L / bytesPerSecond);
      }
    }
    catch (InterruptedException e)
    {
    }
    if (line != null)
    {
      if (!stream.closed) line.drain();
      line.close();
    }
    streams.removeElement(stream);
  }
}
