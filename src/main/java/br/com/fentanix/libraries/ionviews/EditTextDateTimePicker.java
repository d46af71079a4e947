package br.com.fentanix.libraries.ionviews;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionmodules.datetimepicker.time.RadialPickerLayout;

import java.text.SimpleDateFormat;

import org.joda.time.LocalDateTime;

/**
 * Esse componente é um EditText que possui um contexto (clique no componente) que vai
 * exibir um Dialog, nativo ou da biblioteca de compatibilidade para exibição de seletor
 * de data ou horário.
 * Após clique no componente e a seleção do tipo data ou hora, respectivamente,
 * esses componentes vão atualizar o texto do EditText.
 */
public class EditTextDateTimePicker extends EditTextIon implements View.OnClickListener{

    /**
     * Define o formato de exibição do horário
     */
    private String formatTime = "%H:%M";

    /**
     * Padrão para exibição da data
     */
    private String datePattern = "dd/MM/yyyy";
    /**
     * Formato de exibição da data. Padrão: dd/MM/yyyy
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern);
    /**
     * Define o tipo de exibição do dialog: data e tempo
     */
    private DialogType typeDialog;
    /**
     * Associa o Dialog a um Fragment
     */
    private FragmentManager fragmentManager;
    /**
     * Evento para obter a data selecionada
     */
    private OnDateSelectedListener dateSelectedListener;
    /**
     * Evento para obter o horário selecionado
     */
    private OnTimeSelectedListener timeSelectedListener;
    /**
     * Define a tag do dialog de data no Fragment
     */
    private String dateTag = "TAG_DIALOG_DATE";
    /**
     * Define a tag do dialog de horário no Fragment
     */
    private String timeTag = "TAG_DIALOG_TIME";
    /**
     * Define o dialog para exibição de data na versão Lollipop ou superior
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Define o dialog para exibição de tempo na versão Lollipop ou superior
     */
    private TimePickerDialog timePickerDialog;

    /**
     * Dialogo para exibição nas versões menores que Lollipop
     */
    private br.com.fentanix.libraries.ionmodules.datetimepicker.date.DatePickerFragment dateFragment;
    /**
     * Dialogo para exibição nas versões menores que Lollipop
     */
    private br.com.fentanix.libraries.ionmodules.datetimepicker.time.TimePickerFragment timeFragment;
    /**
     * Define o evento para exibição nas versões menores que Lollipop
     */
    private br.com.fentanix.libraries.ionmodules.datetimepicker.date.DatePickerFragment.OnDateSetListener dateFragmentListener;
    /**
     * Define o evento para exibição nas versões menores que Lollipop
     */
    private br.com.fentanix.libraries.ionmodules.datetimepicker.time.TimePickerFragment.OnTimeSetListener timeFragmentListener;
    /**
     * Evento para exibição na versão Lollipop ou superior
     */
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Evento para exibição na versão Lollipop ou superior
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener;

    /**
     * Enumera os possíveis tipos de dialogos disponíveis neste componente:
     * data e hora.
     */
    public enum DialogType{
        /**
         * The numeric ids are what the typeDialog XML attribute holds; getType maps 0 to DATE and
         * any other value to TIME.
         */
        DATE(0),
        TIME(1);

        private int typeId;
        DialogType(int typeId){
            this.typeId = typeId;
        }

        public int getTypeId() {
            return typeId;
        }

        public DialogType getType() {
            return getType(typeId);
        }

        /**
         * Any id other than 0, including unknown ones, falls back to TIME, so a bad XML value
         * never yields null.
         */
        public static DialogType getType(int type){
            switch (type){
                case 0: return DATE;
                default: return TIME;
            }
        }
    }

    /**
     * This constructor runs init without XML attributes, so typeDialog defaults to DATE.
     */
    public EditTextDateTimePicker(Context context) {
        super(context);
        init(context, null);
    }

    public EditTextDateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextDateTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Método que vai atualizar a data na UI do EditText e executar o
     * evento que tem acesso à data
     * @param year int, correspondente ao ano
     * @param monthOfYear int, correspondente ao mês (0-11)
     * @param dayOfMonth int, correspondente ao dia
     */
    private void updateDate(int year, int monthOfYear, int dayOfMonth){
        // The pickers report months from 0 to 11, while LocalDateTime is built here with the month from 1 to
        // 12, so the month is incremented first; for example 0 becomes 1 for January. Time fields
        // are zeroed so only the date is kept.
        LocalDateTime dateTime = new LocalDateTime(year, ++monthOfYear, dayOfMonth, 0, 0, 0);

        setText(simpleDateFormat.format(dateTime.toDate()));

        // The listener is optional; the text is always updated, even when no one listens.
        if(getOnDateSelectedListener() != null)
            getOnDateSelectedListener().onDateSelected(this, dateTime);
    }

    /**
     * Atualiza o horário na UI do EditText e executa o evento de acesso a hora
     * @param hour int, correspondente a uma hora no dia.(0-23)
     * @param minute int, correspondente a um minuto no horário
     */
    private void updateTime(int hour, int minute){
        // Only hour and minute are set; the other Time fields keep their defaults, so formatTime
        // should use only hour and minute codes.
        Time time = new Time();
        time.hour = hour;
        time.minute = minute;

        setText(time.format(formatTime));

        if(getOnTimeSelectedListener() != null)
            getOnTimeSelectedListener().onTimeSelected(this, time);
    }

    /**
     * Inicializa os componentes necessários de acordo com a versão do Android
     */
    private void init(Context context, AttributeSet attrs){

        // In the layout editor no pickers or fragments are built, so the preview shows the plain
        // EditText.
        if(isInEditMode())
            return;

        // Disabling focus keeps the soft keyboard from opening, so the text can only change
        // through the dialogs.
        setFocusableInTouchMode(false);
        setFocusable(false);
        LocalDateTime dateNow = LocalDateTime.now();

        // Compatibilidade para os componentes de seleção de data e hora
        // Se a versão do Android é menor que, Lollipop, 21
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            dateFragmentListener = new br.com.fentanix.libraries.ionmodules.datetimepicker.date.DatePickerFragment.OnDateSetListener() {
                @Override
                public void onDateSet(br.com.fentanix.libraries.ionmodules.datetimepicker.date.DatePickerFragment dialog, int year, int monthOfYear, int dayOfMonth) {
                    updateDate(year, monthOfYear, dayOfMonth);
                }
            };
            // The month is sent as D() - 1 because the picker takes months from 0 to 11.
            dateFragment = br.com.fentanix.libraries.ionmodules.datetimepicker.date.DatePickerFragment.newInstance(dateFragmentListener,
                    dateNow.getYear(), dateNow.getMonthOfYear()-1, dateNow.getDayOfMonth());

            timeFragmentListener = new br.com.fentanix.libraries.ionmodules.datetimepicker.time.TimePickerFragment.OnTimeSetListener() {
                @Override
                public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                    updateTime(hourOfDay, minute);
                }
            };
            // Both dialog paths are started at the current hour and minute, with the trailing true
            // flags choosing the 24-hour format.
            timeFragment = br.com.fentanix.libraries.ionmodules.datetimepicker.time.TimePickerFragment.newInstance(timeFragmentListener,
                    dateNow.getHourOfDay(), dateNow.getMinuteOfHour(), true, true);

        }else {
            dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    updateDate(year, monthOfYear, dayOfMonth);
                }
            };
            datePickerDialog = new DatePickerDialog(getContext(), dateSetListener,
                    dateNow.getYear(), dateNow.getMonthOfYear()-1, dateNow.getDayOfMonth());

            timeSetListener = new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    updateTime(hourOfDay, minute);
                }
            };
            timePickerDialog = new TimePickerDialog(getContext(), timeSetListener,
                    dateNow.getHourOfDay(), dateNow.getMinuteOfHour(), true);
        }

        setOnClickListener(this);

        // Attributes must be read before the switch below, because typeDialog comes from XML and
        // the initial text depends on it.
        readAttributes(context, attrs);

        // The field starts with the current date or time, so it is never empty after inflation.
        switch (getTypeDialog()){
            case DATE:
                setText(getSimpleDateFormat().format(dateNow.toDate()));
                break;
            case TIME:
                Time time = new Time();
                time.hour = dateNow.getHourOfDay();
                time.minute = dateNow.getMinuteOfHour();
                setText(time.format(formatTime));
                break;
        }
    }

    /**
     * Lê os atributos XML passados ao componente
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EditTextDateTimePicker, 0, 0);

        // The attribute defaults to 0, so typeDialog is DATE unless XML says otherwise.
        if(array != null) {
            try {
                typeDialog = DialogType.getType(array.getInt(R.styleable.EditTextDateTimePicker_typeDialog, 0));
            }finally {
                //Marcando objeto para reutilização
                array.recycle();
            }
        }
    }

    /**
     * Formato de exibição do Timer
     * @return String
     */
    public String getFormatTime() {
        return formatTime;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public OnDateSelectedListener getOnDateSelectedListener() {
        return dateSelectedListener;
    }

    public OnTimeSelectedListener getOnTimeSelectedListener() {
        return timeSelectedListener;
    }

    /**
     * Formato de exibição do dado data
     * @return
     */
    public SimpleDateFormat getSimpleDateFormat() {
        return simpleDateFormat;
    }

    /**
     * Tipo de exibição do Dialog
     * @return
     */
    public DialogType getTypeDialog() {
        return typeDialog;
    }

    /**
     * Exibe o diálogo de seleção de data
     */
    public void showDateDialog(){

        if(dateFragment != null){
            if(getFragmentManager() != null){
                // Any dialog already shown under the same tag is removed before showing again, so
                // repeated clicks do not stack copies.
                Fragment prev = getFragmentManager().findFragmentByTag(dateTag);
                if (prev != null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(prev);
                    ft.commitNowAllowingStateLoss();
                }
                // This path needs a FragmentManager; without one, nothing is shown.
                dateFragment.show(getFragmentManager(), dateTag);
            }
        }else if(datePickerDialog != null) {
            datePickerDialog.show();
        }
    }

    /**
     * Exibe o diálogo de seleção de horário
     */
    public void showTimeDialog(){
        if(timeFragment != null){
            if(getFragmentManager() != null){
                Fragment prev = getFragmentManager().findFragmentByTag(timeTag);
                if (prev != null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(prev);
                    ft.commitNowAllowingStateLoss();
                }
                timeFragment.show(getFragmentManager(), timeTag);
            }
        }else if(timePickerDialog != null) {
            timePickerDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // A FragmentManager is required only below API 21, where the compatibility fragments are
        // used; without one there, clicks only log an error.
        if(getFragmentManager() == null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            Log.e(EditTextDateTimePicker.class.getName(), "Fragment não informado para exibição dos diálogos");
            return;
        }

        switch (typeDialog){
            case DATE:
                showDateDialog();
                break;
            case TIME:
                showTimeDialog();
                break;
        }
    }

    /**
     * Define o formato para exibição do horário.
     * Padrão: %H:%M
     * @param formatTime String
     */
    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    /**
     * Define o fragment a qual esse DialogFragment será ligado
     * @param fragmentManager
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Define uma data inicial para o componente
     * @param dateTime data inicial
     */
    public void setInitialDate(LocalDateTime dateTime){
        // The dialog is rebuilt because the start date is fixed at construction. The listener
        // built in init is reused, so init must have run first.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dateFragment = br.com.fentanix.libraries.ionmodules.datetimepicker.date.DatePickerFragment.newInstance(dateFragmentListener,
                    dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
        }else{
            datePickerDialog = new DatePickerDialog(getContext(), dateSetListener,
                    dateTime.getYear(), dateTime.getMonthOfYear()-1, dateTime.getDayOfMonth());
        }

        // The text only changes when this field shows dates; otherwise the date is used only as
        // the dialog's start value.
        if(getTypeDialog().equals(DialogType.DATE)){
            setText(getSimpleDateFormat().format(dateTime.toDate()));
        }
    }

    /**
     * Define um horário inicial para o componente
     * @param time Time
     */
    public void setInitialTime(Time time){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            timeFragment = br.com.fentanix.libraries.ionmodules.datetimepicker.time.TimePickerFragment.newInstance(timeFragmentListener,
                    time.hour, time.minute, true, true);

        }else {
            timePickerDialog = new TimePickerDialog(getContext(), timeSetListener,
                    time.hour, time.minute,  true);
        }
        if(getTypeDialog().equals(DialogType.TIME)){
            setText(time.format(formatTime));
        }
    }

    /**
     * Define um horário inicial para o componente
     * @param dateTime data e hora com o horário inicial
     */
    public void setInitialTime(LocalDateTime dateTime){
        // This does the same as the Time overload, taking hour and minute from a LocalDateTime value.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            timeFragment = br.com.fentanix.libraries.ionmodules.datetimepicker.time.TimePickerFragment.newInstance(timeFragmentListener,
                    dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), true, true);

        }else {
            timePickerDialog = new TimePickerDialog(getContext(), timeSetListener,
                    dateTime.getHourOfDay(), dateTime.getMinuteOfHour(),  true);
        }
        if(getTypeDialog().equals(DialogType.TIME)){
            Time time = new Time();
            time.hour = dateTime.getHourOfDay();
            time.minute = dateTime.getMinuteOfHour();
            setText(time.format(formatTime));
        }
    }

    /**
     * Define o evento para obter a data selecionada
     * @param dateSelectedListener OnDateSelectedListener
     */
    public void setOnDateSelectedListener(OnDateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }

    /**
     * Define o evento para obter o horário selecionado
     * @param onTimeSelectedListener OnTimeSelectedListener
     */
    public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        this.timeSelectedListener = onTimeSelectedListener;
    }

    /**
     * Formato de exibição do dado Date
     * Padrão: dd/MM/yyyy
     * @param simpleDateFormat SimpleDateFormat
     */
    public void setSimpleDateFormat(SimpleDateFormat simpleDateFormat) {
        this.simpleDateFormat = simpleDateFormat;
    }

    /**
     * Define o tipo de exibição do componente
     * @param typeDialog
     */
    public void setTypeDialog(DialogType typeDialog) {
        this.typeDialog = typeDialog;
    }

    /**
     * Evento para receber o tempo selecionado.
     */
    public interface OnTimeSelectedListener{

        void onTimeSelected(View view, Time time);
    }

    /**
     * Evento para receber a data selecionada.
     */
    public interface OnDateSelectedListener{
        void onDateSelected(View view, LocalDateTime dateTime);
    }
}
