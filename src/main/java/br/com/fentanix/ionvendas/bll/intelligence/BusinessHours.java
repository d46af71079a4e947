/*
 * Decides whether the current moment lies within the configured business hours and reports the
 * outcome as an HoursResult with code 0, 1 or 2. The check entry points gate on the restriction
 * mode setting, take the current time in the configured zone, and call findAttendanceHours. That
 * method loads today's commercial times from a per-day JSON setting or from global settings, and
 * may replace them with the branch's attendance hours. evaluateHours then anchors those four times
 * to the current date and compares. Any null along the way, including one caused by an error, is
 * reported as validation disabled.
 */
package br.com.fentanix.ionvendas.bll.intelligence;

import android.text.TextUtils;
import android.text.format.DateFormat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.DiasUteisService;
import br.com.fentanix.ionvendas.bll.HorarioAtendimentoBll;
import br.com.fentanix.ionvendas.entity.ControleHorarioComercial;
import br.com.fentanix.ionvendas.entity.HorarioAtendimento;
import br.com.fentanix.ionvendas.entity.HorarioComercial;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.NumericUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

public final class BusinessHours {

  /**
   * Returns the four times (start 1, end 1, start 2, end 2) for the branch, or null when
   * commercial hours are off or incomplete, or when any step throws; callers treat null as
   * validation disabled. dayOfWeek only selects the branch rows; the commercial base always comes
   * from today's device calendar day and fills any slot the branch rows leave unset.
   */
  public static HorarioAtendimento findAttendanceHours(String codFilial,
      boolean forceDingus, int dayOfWeek) {
    try {
      LocalTime[] horariosComerciais = getCommercialHours(forceDingus);
      if (horariosComerciais == null) {
        return null;
      }
      HorarioAtendimento atendimento = new HorarioAtendimento();
      atendimento.setHoraInicio1(horariosComerciais[0]);
      atendimento.setHoraTermino1(horariosComerciais[1]);
      atendimento.setHoraInicio2(horariosComerciais[2]);
      atendimento.setHoraTermino2(horariosComerciais[3]);

      // Branch rows are consulted only while the attendance restriction is on; the closeable
      // service is opened per call and closed by try-with-resources.
      if (GlobalConfig.getInstance()
          .getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_ATENDIMENTO)) {
        try (HorarioAtendimentoBll horarioAtendimentoBll = new HorarioAtendimentoBll()) {
          ArrayList<HorarioAtendimento> horarios =
              horarioAtendimentoBll.findHorariosAtendimento(codFilial, dayOfWeek);
          // For each slot the latest time across all rows wins, seeded from the first row. A slot
          // that is null in the first row stays null even if later rows fill it, and then takes
          // the commercial value below. Example: start-1 rows 08:00 and 09:00 give 09:00; end-1
          // rows 12:00 and 11:30 give 12:00.
          if (!horarios.isEmpty()) {
            LocalTime hora1 = horarios.get(0).getHoraInicio1();
            LocalTime hora2 = horarios.get(0).getHoraTermino1();
            LocalTime hora3 = horarios.get(0).getHoraInicio2();
            LocalTime hora4 = horarios.get(0).getHoraTermino2();
            for (int i = 0; i < horarios.size(); i++) {
              HorarioAtendimento horario = horarios.get(i);
              if (horario.getHoraInicio1() != null) {
                if (hora1 != null) {
                  if (horario.getHoraInicio1().isAfter(hora1)) {
                    hora1 = horario.getHoraInicio1();
                  }
                }
              }

              if (horario.getHoraTermino1() != null) {
                if (hora2 != null) {
                  if (horario.getHoraTermino1().isAfter(hora2)) {
                    hora2 = horario.getHoraTermino1();
                  }
                }
              }

              if (horario.getHoraInicio2() != null) {
                if (hora3 != null) {
                  if (horario.getHoraInicio2().isAfter(hora3)) {
                    hora3 = horario.getHoraInicio2();
                  }
                }
              }

              if (horario.getHoraTermino2() != null) {
                if (hora4 != null) {
                  if (horario.getHoraTermino2().isAfter(hora4)) {
                    hora4 = horario.getHoraTermino2();
                  }
                }
              }
            }

            HorarioAtendimento resultado = new HorarioAtendimento();
            resultado.setCodFilial(codFilial);
            resultado.setDiaSemana(dayOfWeek);
            resultado.setHoraInicio1(ObjectFallbacks.defaultIfNull(hora1, atendimento.getHoraInicio1()));
            resultado.setHoraTermino1(ObjectFallbacks.defaultIfNull(hora2, atendimento.getHoraTermino1()));
            resultado.setHoraInicio2(ObjectFallbacks.defaultIfNull(hora3, atendimento.getHoraInicio2()));
            resultado.setHoraTermino2(ObjectFallbacks.defaultIfNull(hora4, atendimento.getHoraTermino2()));
            atendimento = resultado;
          }
        } catch (Exception e) {
          ErrorLogger.logException(e);
          return null;
        }
      }

      return atendimento;

    } catch (Exception ex) {
      ErrorLogger.logException(ex);
    }

    return null;
  }

  /**
   * Code-2 result without window dates, shared by every path that skips the check.
   */
  private static HoursResult disabledValidationResult() {
    return new HoursResult(2, "Validação de horário comercial está desabilitada.");
  }

  /**
   * Current time in the ION_TIME_ZONE zone. When that setting is empty, or DateTimeZone.forID
   * rejects it, the device default zone from DateTime.now() is kept and the error is logged.
   */
  public static DateTime getCurrentDateTime() {
    String textTimeZone = GlobalConfig.getInstance().getValue(GlobalConfig.ION_TIME_ZONE);
    DateTime current = DateTime.now();

    if (!StringUtils.isEmpty(textTimeZone)) {
      try {
        current = DateTime.now(DateTimeZone.forID(textTimeZone));

        Calendar nonUtcCalendar = Calendar.getInstance(TimeZone.getDefault());
        nonUtcCalendar.setTime(DateTime.now().toDate());
      } catch (Exception ignored) {
        LogManager.error("Timezone inválida", ignored);
      }
    }
    return current;
  }

  /**
   * Builds today's commercial times in the order start 1, end 1, start 2, end 2. Returns null when
   * the mode is "N" and the call is not forced, or when any of the day's four strings is shorter
   * than four characters. Parse errors from buildTimeArray are not caught here.
   */
  public static LocalTime[] getCommercialHours(boolean forceDingus) {
    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL).equals("N") && !forceDingus) {
      return null;
    }

    // The whole JSON is upper-cased before parsing, so keys and values are read in upper case.
    String jsonControleHorarioComercial = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CONTROLE_HORARIO_COMERCIAL).toUpperCase();

    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is taken in the device
    // default zone. This differs from the 0-based day that checkHours passes to the branch lookup.
    Calendar calendar = Calendar.getInstance();
    ControleHorarioComercial controleHorarioComercial = GsonHelper.getInstance().fromJson(jsonControleHorarioComercial,
        ControleHorarioComercial.class);
    HorarioComercial horarioComercial = controleHorarioComercial.getHorarioPorDia(calendar.get(Calendar.DAY_OF_WEEK));

    if (hasIncompleteTimes(horarioComercial)) {
      return null;
    }

    // A day flagged for validation uses its own times; otherwise the four global IT/FT settings
    // apply, although the day's own strings still had to pass the length check above.
    if (horarioComercial.isNeedToValidate()) {
      return buildTimeArray(
          horarioComercial.getIT01(), horarioComercial.getFT01(),
          horarioComercial.getIT02(), horarioComercial.getFT02()
      );
    } else {
      return buildTimeArray(
          GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL_IT01),
          GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL_FT01),
          GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL_IT02),
          GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL_FT02)
      );
    }
  }

  /**
   * Delegates to DiasUteisService with the configured order-validation mode; any exception is
   * logged and yields true.
   */
  public static boolean isNonBusinessDayAllowed() {
    try (DiasUteisService diasUteisService = new DiasUteisService()) {
      return diasUteisService.isDiaUtilFor(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_VALIDAR_DIA_NAO_UTIL_PEDIDOS));
    } catch (Exception ex) {
      ErrorLogger.logException(ex);
    }

    return true;
  }

  /**
   * True when the two epoch-millisecond instants fall on different calendar dates in the device's
   * default zone, comparing day, month and year as numbers. Example: 23:30 on the 5th against
   * 00:10 on the 6th differ by day, so the result is true.
   */
  public static Boolean isDifferentDay(long expectedTime, long currentTime) {
    Date dataValidade = Instant.ofEpochMilli(expectedTime).toDate();
    String mes1 = (String) DateFormat.format("dd", dataValidade);
    String mes2 = (String) DateFormat.format("MM", dataValidade);
    String mes3 = (String) DateFormat.format("yyyy", dataValidade);

    Date dataAtual = Instant.ofEpochMilli(currentTime).toDate();
    String mes4 = (String) DateFormat.format("dd", dataAtual);
    String mes5 = (String) DateFormat.format("MM", dataAtual);
    String mes6 = (String) DateFormat.format("yyyy", dataAtual);

    return Integer.parseInt(mes4) != Integer.parseInt(mes1) || Integer.parseInt(mes5) != Integer.parseInt(mes2)
        || Integer.parseInt(mes6) != Integer.parseInt(mes3);
  }

  public static LocalTime parseTime(String time) {
    return parseTimeOrThrow(time, "");
  }

  /**
   * Accepts any text whose digits alone form a four-digit HHmm value; separators are stripped
   * first, so "08:30" becomes "0830". Null yields null rather than an exception. The bound 2359
   * tests the number as a whole, so minutes are checked by the final HHmm parse. The field name
   * only labels the error message.
   */
  public static LocalTime parseTimeOrThrow(String time, String field) {
    if (time == null) {
      return null;
    }
    String cleanedTime = time.replaceAll("[^0-9]", "");
    Integer intTime = NumericUtil.parseIntOrNull(cleanedTime);

    if (intTime == null) {
      throw new IllegalArgumentException(String.format("Horário %s não é um número válido", field));
    }

    // Length must be exactly four, so "830" is rejected even though 830 is in range.
    if (intTime < 0 || intTime > 2359 || cleanedTime.length() != 4) {
      throw new IllegalArgumentException(String.format("Horário %s deve ser um valor entre 0000 e 2359. Valor informado: %s", field, cleanedTime));
    }

    return LocalTime.parse(cleanedTime, DateTimeFormat.forPattern("HHmm"));
  }

  /**
   * findAttendanceHours relies on this fixed order: indexes 0 to 3 are start 1, end 1, start 2 and
   * end 2. The first invalid entry throws, labelled with its slot name.
   */
  public static LocalTime[] buildTimeArray(String time1, String time2, String time3, String time4) {
    return new LocalTime[]{
        parseTimeOrThrow(time1, "início 1"),
        parseTimeOrThrow(time2, "término 1"),
        parseTimeOrThrow(time3, "início 2"),
        parseTimeOrThrow(time4, "término 2")};
  }

  /**
   * Compares against the wall-clock instant, independent of the configured time zone.
   */
  public static boolean isPast(Date expectedTime) {
    return expectedTime.before(new Date(System.currentTimeMillis()));
  }

  public static HoursResult checkCommercialHours(String filial) {
    return checkHours(filial, getCurrentDateTime(), false);
  }

  /**
   * Joda numbers Monday 1 to Sunday 7. The branch lookup receives Sunday as 0 and every other day
   * unchanged, so Wednesday is 3 and Sunday is 0. A null from findAttendanceHours, whether it
   * comes from configuration or from an error, becomes the code-2 result.
   */
  public static HoursResult checkHours(String filial, DateTime now, boolean forceDingus) {
    HorarioAtendimento horarioComercial = findAttendanceHours(filial, forceDingus, now.getDayOfWeek() == 7 ? 0 : now.getDayOfWeek());
    if (horarioComercial == null) {
      return disabledValidationResult();
    }

    return evaluateHours(
        horarioComercial.getHoraInicio1(),
        horarioComercial.getHoraTermino1(),
        horarioComercial.getHoraInicio2(),
        horarioComercial.getHoraTermino2(),
        filial,
        now
    );
  }

  public static HoursResult checkHoursFor(String filial, boolean forceDingus) {
    return checkHours(filial, getCurrentDateTime(), forceDingus);
  }

  /**
   * Anchors the four times to now's date and tests whether now falls in either window, with both
   * ends inclusive. The result is code 1 with the window dates, or code 0 with either the
   * configured message (no dates) or a built message (with dates).
   */
  private static HoursResult evaluateHours(LocalTime dawn, LocalTime morning, LocalTime afternoon, LocalTime night, String filial, DateTime now) {
    int currentYear = now.getYear();
    int currentMonth = now.getMonthOfYear();
    int currentDate = now.getDayOfMonth();

    DateTime dawnDate;
    DateTime morningDate;
    DateTime afternoonDate;
    DateTime nightDate;
    String timeZoneString = GlobalConfig.getInstance().getValue(GlobalConfig.ION_TIME_ZONE);
    try {
      // Calendar.getInstance keeps the current millisecond, so each result is passed through
      // withMillisOfSecond to pin starts at .000 and ends at .999. Ends also use second 59, so the
      // whole end minute counts as inside.
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneString));

      calendar.set(currentYear, currentMonth - 1, currentDate, dawn.getHourOfDay(), dawn.getMinuteOfHour(), 0);
      dawnDate = new DateTime(calendar).withMillisOfSecond(0);

      calendar.set(currentYear, currentMonth - 1, currentDate, morning.getHourOfDay(), morning.getMinuteOfHour(), 59);
      morningDate = new DateTime(calendar).withMillisOfSecond(999);

      calendar.set(currentYear, currentMonth - 1, currentDate, afternoon.getHourOfDay(), afternoon.getMinuteOfHour(), 0);
      afternoonDate = new DateTime(calendar).withMillisOfSecond(0);

      calendar.set(currentYear, currentMonth - 1, currentDate, night.getHourOfDay(), night.getMinuteOfHour(), 59);
      nightDate = new DateTime(calendar).withMillisOfSecond(999);
    } catch (Exception ignored) {
      LogManager.error("Timezone inválida", ignored);

      dawnDate = new DateTime(currentYear, currentMonth, currentDate, dawn.getHourOfDay(), dawn.getMinuteOfHour(), 0);
      morningDate = new DateTime(currentYear, currentMonth, currentDate, morning.getHourOfDay(), morning.getMinuteOfHour(), 59);
      afternoonDate = new DateTime(currentYear, currentMonth, currentDate, afternoon.getHourOfDay(), afternoon.getMinuteOfHour(), 0);
      nightDate = new DateTime(currentYear, currentMonth, currentDate, night.getHourOfDay(), night.getMinuteOfHour(), 59);
    }

    // Handles a second shift that crosses midnight. With 18:00 to 02:00, the end 02:00:59.999
    // today lies before the start, so it moves to 02:00 tomorrow.
    if (afternoonDate.compareTo(nightDate) > 0) {
      nightDate = nightDate.plusDays(1);
    }

    if ((now.compareTo(dawnDate) >= 0 && now.compareTo(morningDate) <= 0) ||
        (now.compareTo(afternoonDate) >= 0 && now.compareTo(nightDate) <= 0)) {
      return new HoursResult(
          1,
          String.format("Sistema dentro do horário comercial da empresa (%s às %s e %s às %s)",
              dawn.toString("HH:mm"),
              morning.toString("HH:mm"),
              afternoon.toString("HH:mm"),
              night.toString("HH:mm")),
          filial, dawnDate, morningDate, afternoonDate, nightDate
      );

    } else {

      // A configured custom message overrides the built one, and that result carries no window
      // dates.
      String mensagem = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MENSAGEM_RESTRICAO_HORARIO_COMERCIAL);
      if (!TextUtils.isEmpty(mensagem)) {
        return new HoursResult(0, mensagem);
      } else {
        String message;
        // 00:00 marks an unused boundary. When both middle times are zero, the hours form one
        // continuous shift shown as start 1 to end 2 (08:00, 00:00, 00:00, 18:00 shows 08:00 to
        // 18:00). A zero second shift shows only the first shift, a zero first shift shows only
        // the second, and otherwise both shifts are listed.
        LocalTime zero = new LocalTime(0, 0);
        if (morning.compareTo(zero) == 0 && afternoon.compareTo(zero) == 0) {
          message = String.format(
              IonApplication.getInstance().getString(R.string.sistema_fora_do_horario_comercial_da_empresa_um_turno),
              dawn.toString("HH:mm"),
              night.toString("HH:mm")
          );
        } else if (afternoon.compareTo(zero) == 0 && night.compareTo(zero) == 0) {
          message = String.format(
              IonApplication.getInstance().getString(R.string.sistema_fora_do_horario_comercial_da_empresa_um_turno),
              dawn.toString("HH:mm"),
              morning.toString("HH:mm")
          );
        } else if (dawn.compareTo(zero) == 0 && morning.compareTo(zero) == 0) {
          message = String.format(
              IonApplication.getInstance().getString(R.string.sistema_fora_do_horario_comercial_da_empresa_um_turno),
              afternoon.toString("HH:mm"),
              night.toString("HH:mm")
          );
        } else {
          message = String.format(
              IonApplication.getInstance().getString(R.string.sistema_fora_do_horario_comercial_da_empresa_dois_turnos),
              dawn.toString("HH:mm"),
              morning.toString("HH:mm"),
              afternoon.toString("HH:mm"),
              night.toString("HH:mm")
          );
        }
        return new HoursResult(0, message, filial, dawnDate, morningDate, afternoonDate, nightDate);
      }
    }
  }

  /**
   * Checks only when the mode is "T" or "CP"; checkPaymentHours below works the same way with
   * "PP".
   */
  public static HoursResult checkSalesHours(String filial) {
    if (!(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL).equals("T") ||
        GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL).equals("CP"))) {
      return disabledValidationResult();
    } else {
      return checkCommercialHours(filial);
    }
  }

  public static HoursResult checkPaymentHours(String filial) {
    if (!(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL).equals("T") ||
        GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL).equals("PP"))) {
      return disabledValidationResult();
    } else {
      return checkCommercialHours(filial);
    }
  }

  /**
   * Checks only in mode "T", and passes a null branch code to the branch lookup.
   */
  public static HoursResult checkAllHours() {
    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL).equals("T")) {
      return checkCommercialHours(null);
    } else {
      return disabledValidationResult();
    }
  }

  /**
   * Runs on the parsed day entry. Any string shorter than four characters, such as "800", makes
   * the whole day count as unset. A null string throws from length().
   */
  private static boolean hasIncompleteTimes(HorarioComercial horarioComercial) {
    return horarioComercial.getIT01().length() < 4 ||
        horarioComercial.getFT01().length() < 4 ||
        horarioComercial.getIT02().length() < 4 ||
        horarioComercial.getFT02().length() < 4;
  }

  /**
   * Outcome of a check, with no setters. source is the branch code passed in, start/end bound the
   * first shift and startSecond/endSecond bound the second; all are set only when evaluateHours
   * built the windows.
   */
  public static final class HoursResult {

    private String source;
    // 0 = outside business hours, 1 = inside business hours, 2 = validation disabled
    private int code;
    private String message;

    private DateTime start;
    private DateTime end;

    private DateTime startSecond;
    private DateTime endSecond;

    /**
     * Used for disabled and custom-message results; source and all four dates stay null.
     */
    public HoursResult(int code, String message) {
      this(code, message, null, null, null, null, null);
    }

    public HoursResult(int code, String message, String source, DateTime start, DateTime end, DateTime startSecond, DateTime endSecond) {
      this.code = code;
      this.message = message;
      this.source = source;
      this.start = start;
      this.end = end;
      this.startSecond = startSecond;
      this.endSecond = endSecond;
    }

    public String getSource() {
      return source;
    }

    public DateTime getEnd() {
      return end;
    }

    public DateTime getEndSecond() {
      return endSecond;
    }

    public String getMessage() {
      return message;
    }

    public int getCode() {
      return code;
    }

    public DateTime getStart() {
      return start;
    }

    public DateTime getStartSecond() {
      return startSecond;
    }
  }

}
