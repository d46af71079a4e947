/*
 * Models a department identified by the integer codepto, with descricao as its display text for
 * both getDescription and toString. equals, hashCode and getProtocolCode depend on codepto alone,
 * so two instances with the same code but different descriptions are equal and hash alike.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.util.Objects;

public class ProdutoDepartamento extends EntityBase implements EntityProtocol<Integer>, EntityDescription {

    private int codepto;
    private String descricao;

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof ProdutoDepartamento)) return false;
        ProdutoDepartamento produtoDepartamento = (ProdutoDepartamento) o;
        // descricao takes no part in the comparison, which keeps equals consistent with hashCode.
        return produtoDepartamento.getCodepto() == this.getCodepto();
    }

    @Override
    public EntityProperty getProperty(String s)
    {
        return null;
    }

    public int getCodepto()
    {
      return this.codepto;
    }
    public String getDescricao()
    {
      return this.descricao;
    }
    @Override
    public String getDescription()
    {
        return this.descricao;
    }

    @Override
    public int hashCode()
    {
      return Objects.hash(getCodepto());
    }

    public void setCodepto(int codepto)
    {
      this.codepto = codepto;
    }

    public void setDescricao(String descricao)
    {
      this.descricao = descricao;
    }

    @Override
    public String toString()
    {
      // With codepto 15 and descricao "Bebidas", the code is left-justified to six characters and
      // followed by a space, giving "15" plus five spaces plus "Bebidas". A codepto of 0 drops the
      // code and its padding, leaving only the description. Codes longer than six digits are
      // padded by nothing and are not cut.
      return (this.codepto == 0 ? "" : String.format("%1$-6s", new Object[] { String.valueOf(this.codepto) }) + " ") + this.descricao;
    }

    @Override
    public Integer getProtocolCode()
    {
        return codepto;
    }
}
