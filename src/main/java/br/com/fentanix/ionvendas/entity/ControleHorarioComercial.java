/*
 * Holds one HorarioComercial per weekday in seven separate fields, each set and read through its
 * own accessor pair. getHorarioPorDia turns a day number into one of those fields, so callers
 * holding a numeric weekday need no switch of their own.
 */
package br.com.fentanix.ionvendas.entity;

public class ControleHorarioComercial {

    private HorarioComercial DOM, QUA, QUI, SAB, SEG, SEX, TER;

    public HorarioComercial getDOM() {
        return DOM;
    }

    /**
     * Maps 1 to DOM, 2 to SEG, 3 to TER, 4 to QUA, 5 to QUI, 6 to SEX and 7 to SAB, the same
     * 1-to-7 numbering as java.util.Calendar's DAY_OF_WEEK values starting on Sunday. For example,
     * dia 4 returns getQUA(). Any value outside 1..7, such as 0 or 8, throws
     * IllegalArgumentException, and a day whose setter was never called returns null.
     */
    public HorarioComercial getHorarioPorDia(int dia) {
        switch (dia) {
            case 1: return getDOM();
            case 2: return getSEG();
            case 3: return getTER();
            case 4: return getQUA();
            case 5: return getQUI();
            case 6: return getSEX();
            case 7: return getSAB();
            default:
                throw new IllegalArgumentException("Dia da semana inválido: " + dia);
        }
    }

    public HorarioComercial getQUA() {
        return QUA;
    }

    public HorarioComercial getQUI() {
        return QUI;
    }

    public HorarioComercial getSAB() {
        return SAB;
    }

    public HorarioComercial getSEG() {
        return SEG;
    }

    public HorarioComercial getSEX() {
        return SEX;
    }

    public HorarioComercial getTER() {
        return TER;
    }

    public void setDOM(HorarioComercial DOM) {
        this.DOM = DOM;
    }

    public void setQUA(HorarioComercial QUA) {
        this.QUA = QUA;
    }

    public void setQUI(HorarioComercial QUI) {
        this.QUI = QUI;
    }

    public void setSAB(HorarioComercial SAB) {
        this.SAB = SAB;
    }

    public void setSEG(HorarioComercial SEG) {
        this.SEG = SEG;
    }

    public void setSEX(HorarioComercial SEX) {
        this.SEX = SEX;
    }

    public void setTER(HorarioComercial TER) {
        this.TER = TER;
    }

}
