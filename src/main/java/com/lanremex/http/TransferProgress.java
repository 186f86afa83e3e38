/*
 * Holds byte counts and timestamps for a transfer and derives completion and time left from it.
 * The rate is a moving average of the last ratesLength samples, which are kept in a ring buffer.
 * setRate writes samples at rateCursor, getRate averages them, and getTimeLeft divides the bytes
 * left by that average.
 */
package com.lanremex.http;

public class TransferProgress implements ITransferProgress {

	private long bytesTransferred;
	private long bytesTotal;
	
	private long startTime;

	private long lastMeasureTime;
	private long lastBytesTransferred;
	private int ratesLength = 10;
	private int rates[];
	private int rateCursor = 0;
	private boolean arrayFull = false;

	public TransferProgress() {
		rates = new int[ratesLength];
	}
	
	public long getBytesTotal() {
		return bytesTotal;
	}

	public void setBytesTotal(long bytesTotal) {
		this.bytesTotal = bytesTotal;
	}

	public long getBytesTransferred() {
		return bytesTransferred;
	}

	public void setBytesTransferred(long bytesTransferred) {
		this.bytesTransferred = bytesTransferred;
	}

	public int getRate() {
		// Until the buffer first wraps, only the slots before rateCursor hold samples, so only
		// those are averaged; e.g. samples 100 and 300 give 200.
		int n = arrayFull ? rates.length : rateCursor;
		if (n > 0) {
			int rateSum = 0;
			for (int i = 0; i < n; i++)
				rateSum += rates[i];
			return rateSum / n;
		}
		return 0;
	}

	public void setRate(int rate) {
		rates[rateCursor++] = rate;
		if (rateCursor == rates.length) {
			rateCursor = 0;
			arrayFull = true;
		}
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getLastBytesTransferred() {
		return lastBytesTransferred;
	}

	public void setLastBytesTransferred(long lastBytesTransferred) {
		this.lastBytesTransferred = lastBytesTransferred;
	}

	public long getLastMeasureTime() {
		return lastMeasureTime;
	}

	public void setLastMeasureTime(long lastMeasureTime) {
		this.lastMeasureTime = lastMeasureTime;
	}

	public int getRatesLength() {
		return ratesLength;
	}

	public void setRatesLength(int ratesLength) {
		this.ratesLength = ratesLength;
		// Resizing starts a fresh buffer, so all earlier samples are dropped.
		this.rates = new int[this.ratesLength];
		this.rateCursor = 0;
		this.arrayFull = false;
	}
	
	public long getBytesLeft() {
		return bytesTotal - bytesTransferred;
	}

	public double getCompletion() {
		return (bytesTotal > 0) ? (double) bytesTransferred / bytesTotal : 0;
	}

	public double getCompletionPercent() {
		return getCompletion() * 100;
	}

	public long getTimeLeft() {
		long t = -1;
		int rate = getRate();
		if (rate > 0)
			t = (1000 * getBytesLeft()) / rate;
		return t;
	}
}
