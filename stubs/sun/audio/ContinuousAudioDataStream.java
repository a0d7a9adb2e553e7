// Stand-in for the sun.audio API that JDKs after 8 dropped, rebuilt on javax.sound.sampled:
// an AudioDataStream that starts again at its end, until it is closed.
package sun.audio;

public class ContinuousAudioDataStream extends AudioDataStream
{
  public ContinuousAudioDataStream(AudioData data)
  {
    super(data);
  }

  public synchronized int read(byte[] b, int off, int len)
  {
    int n = super.read(b, off, len);
    if (n < 0 && !closed)
    {
      position = 0;
      n = super.read(b, off, len);
    }
    return n;
  }
}
