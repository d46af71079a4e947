/*
 * Accumulates statistics for one block of a file sync: block offset and size, log time, sequence,
 * counts of processed and failed records, and the first and last record IDs seen. Callers feed it
 * record by record through incrementRecord, incrementError and setRecordId.
 */
package br.com.fentanix.ionvendas.entity.system.sync;

public class FileSyncOffsetLog {

    private int blockOffset;
    private int blockSize;
    /**
     * Both record IDs stay null until the first setRecordId call.
     */
    private Long recordIdEnd = null;
    private Long recordIdStart = null;
    private long logTime;
    private int recordsErrors;
    private int recordsProcessed;
    private int sequence;

    public FileSyncOffsetLog() {
    }

    public int getBlockOffset() {
        return blockOffset;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public long getLogTime() {
        return logTime;
    }

    public Long getRecordIdEnd() {
        return recordIdEnd;
    }

    public Long getRecordIdStart() {
        return recordIdStart;
    }

    public int getRecordsErrors() {
        return recordsErrors;
    }

    public int getRecordsProcessed() {
        return recordsProcessed;
    }

    public int getSequence() {
        return sequence;
    }

    public void incrementError() {
        this.recordsErrors++;
    }

    public void incrementRecord() {
        this.recordsProcessed++;
    }

    public void setBlockOffset(int blockOffset) {
        this.blockOffset = blockOffset;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    /**
     * The first call fixes the start and every call moves the end, so IDs 10, 11 and 15 give start
     * 10 and end 15; the end is the last ID passed, not the largest.
     */
    public void setRecordId(long recordId) {
        if (this.recordIdStart == null) {
            this.recordIdStart = recordId;
        }
        this.recordIdEnd = recordId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
