package pl.cymevex.ma.model.bo;

import java.io.Serializable;

/**
 * Base of the business objects: the row id shared by every table. It is an Integer, so a
 * position that has not been saved yet carries null.
 */
public abstract class AbstractBo implements Serializable {

    private static final long serialVersionUID = 4419823530671442097L;

    private Integer id;

    public AbstractBo() {

    }

    public AbstractBo(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
