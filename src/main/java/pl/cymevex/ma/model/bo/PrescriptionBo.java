package pl.cymevex.ma.model.bo;

import java.util.Date;

public class PrescriptionBo extends AbstractBo {

    private static final long serialVersionUID = 2873641051938172374L;

    public static final String TABLE_NAME = "Prescription";

    public static final String COL_NAME = "Name";
    public static final String COL_CREATION_DATE = "CreationDate";

    private String name;

    private Date creationDate;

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
