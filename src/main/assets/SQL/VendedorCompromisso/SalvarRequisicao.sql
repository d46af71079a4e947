/* VendedorCompromisso/SalvarRequisicao.sql
   Read by AppointmentDao.java:512 saveRequest.
   The request is kept on the appointment's row (its client, day and status stay).
   Parameters codvendedor, compromisso_id, coord_accuracy, coord_altitude, coord_bearing, coord_date, coord_latitude, coord_longitude, coord_provider, coord_speed, request_data, request_date, request_id, request_obs, request_type, request_user.
*/
INSERT INTO ION$APPOINTMENTS (CODVENDEDOR, COMPROMISSO_ID, COORD_ACCURACY, COORD_ALTITUDE, COORD_BEARING, COORD_DATE, COORD_LATITUDE, COORD_LONGITUDE, COORD_PROVIDER, COORD_SPEED, REQUEST_DATA, REQUEST_DATE, REQUEST_ID, REQUEST_OBS, REQUEST_TYPE, REQUEST_USER)
VALUES (:codvendedor, :compromisso_id, :coord_accuracy, :coord_altitude, :coord_bearing, :coord_date, :coord_latitude, :coord_longitude, :coord_provider, :coord_speed, :request_data, :request_date, :request_id, :request_obs, :request_type, :request_user)
ON CONFLICT (COMPROMISSO_ID) DO UPDATE SET CODVENDEDOR = excluded.CODVENDEDOR, COORD_ACCURACY = excluded.COORD_ACCURACY,
  COORD_ALTITUDE = excluded.COORD_ALTITUDE, COORD_BEARING = excluded.COORD_BEARING, COORD_DATE = excluded.COORD_DATE,
  COORD_LATITUDE = excluded.COORD_LATITUDE, COORD_LONGITUDE = excluded.COORD_LONGITUDE, COORD_PROVIDER = excluded.COORD_PROVIDER,
  COORD_SPEED = excluded.COORD_SPEED, REQUEST_DATA = excluded.REQUEST_DATA, REQUEST_DATE = excluded.REQUEST_DATE,
  REQUEST_ID = excluded.REQUEST_ID, REQUEST_OBS = excluded.REQUEST_OBS, REQUEST_TYPE = excluded.REQUEST_TYPE, REQUEST_USER = excluded.REQUEST_USER;