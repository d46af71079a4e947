/* Company database: log of one applied block of a differential file. */
INSERT INTO LOG_FILESYNC_OFFSET
    (LOG_TIME, SEQUENCE, BLOCK_OFFSET, BLOCK_SIZE, RECORD_ID_START, RECORD_ID_END, RECORDS_PROCESSED, RECORDS_ERROR)
VALUES
    (:log_time, :sequence, :block_offset, :block_size, :record_id_start, :record_id_end, :records_processed, :records_error);