/*
 * Holds one active-substance row: table and column name constants for building queries, a name and
 * an integer version id, with equality decided by the name alone.
 */
package pl.cymevex.ma.model.bo;

public class ActiveSubstanceBo extends AbstractBo {

    private static final long serialVersionUID = -3619637639306653610L;

    public static final String TABLE_NAME = "ActiveSubstance";

    public static final String COL_NAME = "Name";
    public static final String COL_VERSION_ID = "VersionId";

    public static final String FULL_COL_VERSION_ID = TABLE_NAME + "." + COL_VERSION_ID;
    public static final String FULL_COL_NAME = TABLE_NAME + "." + COL_NAME;

    private String name;

    private int versionId;

    public ActiveSubstanceBo() {

    }

    public ActiveSubstanceBo(Integer id, String name) {
        super(id);
        this.name = name;
    }

    /**
     * Chains to the two-argument constructor, so the id reaches the AbstractBo constructor there;
     * when only that shorter constructor is used, versionId stays at 0.
     */
    public ActiveSubstanceBo(Integer id, String name, int versionId) {
        this(id, name);
        this.versionId = versionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ActiveSubstanceBo)) return false;
        // Only the name is compared, so id and versionId are ignored; a null name on this object
        // throws NullPointerException.
        return this.name.equals(((ActiveSubstanceBo) other).name);
    }
}
