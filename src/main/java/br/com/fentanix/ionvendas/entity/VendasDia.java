/*
 * One day's sales summary: the date, the order count and the total value, with the date set from a
 * "yyyy-MM-dd" string.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VendasDia {

	private Date dia;
	private int quantidadePedidos;
	private double valor;

	public Date getDia() {
		return dia;
	}

	public int getQuantidadePedidos() {
		return quantidadePedidos;
	}

	public double getValor() {
		return valor;
	}

	public void setDia(final String dia) {
		// A new formatter is built per call. Parsing uses the default time zone and is lenient, so
		// month 13 rolls into the next year.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			this.dia = format.parse(dia);
		} catch (final ParseException e) {
			ErrorLogger.logException(e);
			this.dia = null;
		}
	}

	public void setQuantidadePedidos(final int quantidadePedidos) {
		this.quantidadePedidos = quantidadePedidos;
	}

	public void setValor(final double valor) {
		this.valor = valor;
	}
}
