package com.quarator.game.bubbleshoot;

public class FrameRateCounter {
	private final int maxSamples = 1000;
	private final float targetFps = 60.0f;

	private int sampleCount = 0;
	private int capacity = 0;
	private int[] samples;
	private int readIndex = 0;
	private int writeIndex = 0;
	private int sum = 0;

	/**
	 * Create an array of 'capacity+1' to hold the samples.
	 */
	public FrameRateCounter(int cap) {
		capacity = cap;

		if (capacity <= maxSamples) {
			samples = new int[capacity + 1];
		}
	}

	/**
	 * Average of samples
	 */
	public float average() {
		if (isEmpty()) {
			// use targetFps as default
			return targetFps;
		}

		if (isFull()) {
			// capacity equals full window size
			return (float) sum / capacity;
		}

		// Until the window fills, the sum is divided by the real count. For example, 3 samples
		// summing 150 give 50.
		return (float) sum / sampleCount;
	}

	/**
	 * Add a sample
	 */
	public void addSample(int sample) {
		if (isFull()) {
			// drop the oldest sample from the running sum
			sum = sum + sample - samples[readIndex];

			samples[writeIndex] = sample;

			// Adding capacity+1 before the modulo does not change the result for nonnegative
			// indices. With capacity 3, index 3 wraps to (3+1+4)%4 = 0.
			readIndex = (readIndex + 1 + capacity + 1) % (capacity + 1);
			writeIndex = (writeIndex + 1 + capacity + 1) % (capacity + 1);
		} else {
			sum += sample;
			samples[writeIndex] = sample;
			writeIndex = (writeIndex + 1 + capacity + 1) % (capacity + 1);
			sampleCount++;
		}
	}

	public boolean isEmpty() {
		return (readIndex == writeIndex);
	}

	public boolean isFull() {
		// Full when the write index is one slot behind the read index. With capacity 3, write 1
		// and read 2 give (1-2+4)%4 = 3.
		return (capacity == (writeIndex - readIndex + capacity + 1) % (capacity + 1));
	}
}
