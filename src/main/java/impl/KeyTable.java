/*
 * Maps raw key codes to slot indexes through one static table shared by the whole program. A
 * profile loader fills that table, sets the flags and sets the five numeric fields, then
 * indexOfCode searches the table. Each loader replaces all of this state, so the last loader
 * called decides what every later lookup and getter returns. A loader has to run before
 * indexOfCode, because codeMap stays null until one assigns it.
 */
package impl;

public final class KeyTable {
	public static int mask;
	public static int step;
	public static int pressLimit;
	public static int repeatOffset;
	public static int holdOffset;
	private static int[] codeMap;
	private static boolean enabled;
	private static boolean reversed;

	// Returns the index of the key code in the current map, or the code itself when it is not mapped.
	public static int indexOfCode(int code) {
		// The scan stops at the first match. Slots a profile leaves unassigned hold 0, so a code
		// of 0 gives 9 under the default profile and 8 under the no-repeat profile, while under
		// the full profile it is not found and 0 comes back.
		for (int i = 0; i < codeMap.length; i++) {
			if (code == codeMap[i]) {
				return i;
			}

		}

		return code;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isReversed() {
		return reversed;
	}

	/**
	 * Fills slots 0 to 8 and leaves slot 9 at 0. Unlike the other loaders it sets mask to 4.
	 */
	static void loadProfileDefault() {
		int[] codes = new int[10];
		codes[0] = -6;
		codes[1] = -7;
		codes[2] = -3;
		codes[3] = -4;
		codes[4] = -2;
		codes[5] = -1;
		codes[6] = -5;
		codes[7] = -10;
		codes[8] = -16;
		codeMap = codes;
		enabled = true;
		reversed = false;
		mask = 4;
		step = 65536;
		pressLimit = 3;
		repeatOffset = 0;
		holdOffset = 0;
	}

	/**
	 * Uses its own set of codes, and sets mask and pressLimit to values no other loader uses.
	 */
	static void loadProfileAlt() {
		int[] codes = new int[10];
		codes[0] = -21;
		codes[1] = -22;
		codes[2] = -2;
		codes[3] = -5;
		codes[4] = -6;
		codes[5] = -1;
		codes[6] = -20;
		codes[7] = -10;
		codes[8] = -8;
		codeMap = codes;
		enabled = true;
		reversed = false;
		mask = 262148;
		step = 65536;
		pressLimit = 262147;
		repeatOffset = 0;
		holdOffset = 0;
	}

	/**
	 * Fills all ten slots and is the only loader that sets reversed to true.
	 */
	static void loadProfileFull() {
		int[] codes = new int[10];
		codes[0] = -6;
		codes[1] = -7;
		codes[2] = -3;
		codes[3] = -4;
		codes[4] = -2;
		codes[5] = -1;
		codes[6] = -5;
		codes[7] = -10;
		codes[8] = -8;
		codes[9] = -11;
		codeMap = codes;
		enabled = true;
		reversed = true;
		mask = 786432;
		step = 65536;
		pressLimit = 3;
		repeatOffset = 0;
		holdOffset = 0;
	}

	/**
	 * Fills only slots 0 to 7 and is the only loader that sets enabled to false.
	 */
	static void loadProfileNoRepeat() {
		int[] codes = new int[10];
		codes[0] = -6;
		codes[1] = -7;
		codes[2] = -3;
		codes[3] = -4;
		codes[4] = -2;
		codes[5] = -1;
		codes[6] = -5;
		codes[7] = -10;
		codeMap = codes;
		enabled = false;
		reversed = false;
		mask = 786432;
		step = 65536;
		pressLimit = 3;
		repeatOffset = 0;
		holdOffset = 0;
	}

	static void loadProfileSimple() {
		int[] codes = new int[10];
		codes[0] = -6;
		codes[1] = -7;
		codes[2] = -3;
		codes[3] = -4;
		codes[4] = -2;
		codes[5] = -1;
		codes[6] = -5;
		codes[7] = -10;
		codes[8] = -8;
		codeMap = codes;
		enabled = true;
		reversed = false;
		mask = 786432;
		step = 65536;
		pressLimit = 3;
		repeatOffset = 0;
		holdOffset = 0;
	}
}
