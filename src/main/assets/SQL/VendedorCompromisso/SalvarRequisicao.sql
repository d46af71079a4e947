/* VendedorCompromisso/SalvarRequisicao.sql
   Read by AppointmentDao.java:512 saveRequest.
   Parameters codvendedor, compromisso_id, coord_accuracy, coord_altitude, coord_bearing, coord_date, coord_latitude, coord_longitude, coord_provider, coord_speed, request_data, request_date, request_id, request_obs, request_type, request_user.
*/
INSERT OR REPLACE INTO ION$APPOINTMENTS (CODVENDEDOR, COMPROMISSO_ID, COORD_ACCURACY, COORD_ALTITUDE, COORD_BEARING, COORD_DATE, COORD_LATITUDE, COORD_LONGITUDE, COORD_PROVIDER, COORD_SPEED, REQUEST_DATA, REQUEST_DATE, REQUEST_ID, REQUEST_OBS, REQUEST_TYPE, REQUEST_USER)
VALUES (:codvendedor, :compromisso_id, :coord_accuracy, :coord_altitude, :coord_bearing, :coord_date, :coord_latitude, :coord_longitude, :coord_provider, :coord_speed, :request_data, :request_date, :request_id, :request_obs, :request_type, :request_user);