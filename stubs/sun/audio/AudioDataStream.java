// Stand-in for the sun.audio API that JDKs after 8 dropped, rebuilt on javax.sound.sampled:
// an InputStream over the samples of an AudioData, played once.
package sun.audio;

import java.io.InputStream;

public class AudioDataStream extends InputStream
{
  public final AudioData data;
  int position = 0;
  boolean closed = false;

  public AudioDataStream(AudioData data)
  {
    this.data = data;
  }

  public int read()
  {
    byte[] one = new byte[1];
    return read(one, 0, 1) < 0 ? -1 : one[0] & 255;
  }

  public synchronized int read(byte[] b, int off, int len)
  {
    if (closed || position >= data.buffer.length) return -1;
    int n = Math.min(len, data.buffer.length - position);
    System.arraycopy(data.buffer, position, b, off, n);
    position += n;
    return n;
  }

  public synchronized void close()
  {
    closed = true;
  }
}
