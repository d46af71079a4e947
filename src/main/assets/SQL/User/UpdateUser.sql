UPDATE IONV_USERS
SET name = :user,
    password = :password,
    status = :status,
    licenses = :licenses
WHERE customer_id = :customerId
  AND company_id = :companyId
  AND user_id = :userId;