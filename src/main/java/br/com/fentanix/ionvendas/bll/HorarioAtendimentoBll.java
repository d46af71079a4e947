/*
 * Returns the service hours for one weekday, optionally narrowed to a network code, after
 * normalizing the code and checking that the day is in range.
 */
package br.com.fentanix.ionvendas.bll;

import androidx.annotation.Nullable;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.HorarioAtendimentoDao;
import br.com.fentanix.ionvendas.entity.HorarioAtendimento;
import br.com.fentanix.ionvendas.validation.Preconditions;

import java.util.ArrayList;

public class HorarioAtendimentoBll extends AbstractDisposable {

    private HorarioAtendimentoDao dao = new HorarioAtendimentoDao();

    public ArrayList<HorarioAtendimento> findHorariosAtendimento(@Nullable String codRede, int diaSemana) {
        // Null, empty and "99" are all sent as null, so codRede "99" queries exactly as if no code
        // were given.
        String codRedeParam = (codRede == null || codRede.isEmpty() || codRede.equals("99"))
            ? null
            : codRede;

        // This runs before any query: 0 (Sunday) through 6 (Saturday) pass, and values such as -1
        // or 7 fail here.
        Preconditions.requireTrue(diaSemana >= 0 && diaSemana <= 6, "O dia da semana deve ser um inteiro entre 0 (domingo) e 6 (sábado).");
        return dao.listHorarios(codRedeParam, diaSemana);
    }

    @Override
    public void dispose() {
        if (dao != null) {
            dao.dispose();
        }
    }
}
