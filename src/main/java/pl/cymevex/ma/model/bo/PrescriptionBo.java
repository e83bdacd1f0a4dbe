/*
 * A prescription row as a business object, with a name and creation date and no setters; the id
 * goes to AbstractBo.
 */
package pl.cymevex.ma.model.bo;

import java.util.Date;

public class PrescriptionBo extends AbstractBo {

    private static final long serialVersionUID = 2873641051938172374L;

    private String name;

    private Date creationDate;

    /**
     * The Date is stored and returned as given, not copied, so a caller changing it changes what
     * getCreationDate returns.
     */
    public PrescriptionBo(Integer id, String name, Date creationDate) {
        super(id);
        this.name = name;
        this.creationDate = creationDate;
    }

    public String getName() {
        return name;
    }

    public Date getCreationDate() {
        return creationDate;
    }
}
