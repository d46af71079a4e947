INSERT OR REPLACE INTO IONV_USERS_PARAMS (param_name, param_value)
VALUES (:param_name, :param_value);