/* Commands already sent (FN) or given up (AB), whose rows and cache files can be removed. */
SELECT ACTION_ID
FROM ION$REST_ACTIONS
WHERE STATUS IN ('FN', 'AB')
ORDER BY SEQUENCE;