SELECT param_value
FROM IONV_USERS_PARAMS
WHERE param_name = :param_name;