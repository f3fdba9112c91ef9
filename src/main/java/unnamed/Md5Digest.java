/*
 * Holds MD5 state: four words set to the standard MD5 initial values, a 64-byte block buffer and a
 * byte count. The copy constructor duplicates all three.
 */
package unnamed;

final class Md5Digest {
	int[] state;
	byte[] buffer;
	long byteCount;

	public Md5Digest() {
		buffer = new byte[64];
		byteCount = 0L;
		state = new int[4];
		state[0] = 1732584193;
		state[1] = -271733879;
		state[2] = -1732584194;
		state[3] = 271733878;
	}

	public Md5Digest(Md5Digest src) {
		this();
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = src.buffer[i];
		}
		for (int i = 0; i < state.length; i++) {
			state[i] = src.state[i];
		}
		byteCount = src.byteCount;
	}
}
