/*
 * Holds one disease row with table and column constants, a name, a registration flag kept as a
 * string and a version id. Constructors chain from id to name, then add either a version id or the
 * flag. Equality depends on the name only.
 */
package pl.cymevex.ma.model.bo;

public class DiseaseBo extends AbstractBo{

    private static final long serialVersionUID = 8480401170290947062L;

    public static final String TABLE_NAME = "Disease";

    public static final String COL_NAME = "Name";
    public static final String COL_VERSION_ID = "VersionId";

    public static final String FULL_COL_ID = TABLE_NAME + ".Id";
    public static final String FULL_COL_NAME = TABLE_NAME + "." + COL_NAME;

    private String name;

    private String isNotRegistred;

    private int versionId;

    public DiseaseBo(){

    }

    public DiseaseBo(int id){
        super(id);
    }

    public DiseaseBo(int id, String name){
        this(id);
        this.name = name;
    }

    public DiseaseBo(int id, String name, int versionId){
        this(id, name);
        this.versionId = versionId;
    }

    /**
     * Sets the flag but leaves versionId at 0; this overload and the int one are told apart only
     * by the type of the third argument.
     */
    public DiseaseBo(int id, String name, String isNotRegistered){
        this(id, name);
        this.isNotRegistred = isNotRegistered;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsNotRegistred() {
        return isNotRegistred;
    }

    public void setIsNotRegistred(String isNotRegistred) {
        this.isNotRegistred = isNotRegistred;
    }

    /**
     * True only when the flag, upper-cased, equals "0". A null flag throws NullPointerException,
     * and every constructor except this String one leaves it null.
     */
    public boolean isRegistred(){
        return this.isNotRegistred.toUpperCase().equals(isRegistredCharacter);
    }

    private static final String isRegistredCharacter = "0";

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    @Override
    public boolean equals(Object o){
        if(!(o instanceof DiseaseBo)) return false;
        DiseaseBo other = (DiseaseBo)o;
        // Compares names only, so id, flag and version are ignored.
        return this.name.equals(other.name);
    }
}
