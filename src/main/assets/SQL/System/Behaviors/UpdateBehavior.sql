/* Send result of a behavior: new status and the retry state. */
UPDATE ION_USERS_BEHAVIORS
SET STATUS = :STATUS,
    RETRY_COUNT = :RETRY_COUNT,
    RETRY_TIME = :RETRY_TIME
WHERE BEHAVIOR_ID = :BEHAVIOR_ID;