/*
 * A growable circular byte queue holding count bytes that start at readPos and wrap past the end
 * of data. write appends bytes, doubling capacity and unwrapping when full; read removes exactly
 * out.length bytes from the front, or nothing.
 */
package xyz.renrelor.TauEngine;

public final class NurApmFrameBuffer {
  public byte[] data;
  public int readPos = 0;
  public int count = 0;

  public NurApmFrameBuffer(int initialCapacity) {
    // The 64-byte floor keeps data non-empty, so the doubling loop in write ends and the modulo by
    // data.length never divides by zero.
    this.data = new byte[Math.max(initialCapacity, 64)];
  }

  /**
   * length is the number of bytes copied from pcm. If they do not fit, capacity doubles and
   * the contents are unwrapped to index 0.
   */
  public final void write(int length, byte[] pcm) {
    if (length <= 0) {
      return;
    }
    int needed = count + length;
    if (needed > data.length) {
      int newCapacity =data.length;
      while (newCapacity < needed) {
        newCapacity *= 2;
      }
      byte[] grown = new byte[newCapacity];
      // Example: with capacity 64, readPos 60 and count 10, this copies 4 bytes from 60..63, then
      // 6 from 0..5, into grown 0..9.
      int tailLen = Math.min(count, data.length - readPos);
      System.arraycopy(data, readPos, grown, 0, tailLen);
      if (tailLen < count) {
        System.arraycopy(data, 0, grown, tailLen, count - tailLen);
      }
      data = grown;
      readPos = 0;
    }
    int writePos = (readPos + count) % data.length;
    int contiguous = Math.min(length, data.length - writePos);
    System.arraycopy(pcm, 0, data, writePos, contiguous);
    if (contiguous < length) {
      System.arraycopy(pcm, contiguous, data, 0, length - contiguous);
    }
    count += length;
  }

  public final boolean read(byte[] out) {
    int size = out.length;
    // Too few bytes, or an empty out, returns false without consuming anything.
    if (count < size || size == 0) {
      return false;
    }
    int contiguous = Math.min(size, data.length - readPos);
    System.arraycopy(data, readPos, out, 0, contiguous);
    if (contiguous < size) {
      System.arraycopy(data, 0, out, contiguous, size - contiguous);
    }
    readPos = (readPos + size) % data.length;
    count -= size;
    return true;
  }
}
