/*
 * Recipient action carrying a single flag, archiveFirst; two ReturnAction objects are equal when
 * their flags match, and hashCode and toString depend on that flag alone.
 */
package app.recipient;


public final class ReturnAction extends RecipientAction {
    public final boolean archiveFirst;

    public ReturnAction(boolean archiveFirst) {
        this.archiveFirst = archiveFirst;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReturnAction)) {
            return false;
        }
        ReturnAction returnAction = (ReturnAction) obj;
        // Equality uses only archiveFirst, which keeps it consistent with hashCode below.
        return this.archiveFirst == returnAction.archiveFirst;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.archiveFirst);
    }

    @Override
    public final String toString() {
        // For example, archiveFirst true yields the label ending in "archiverDabord=true)".
        return "Renvoyer(archiverDabord=" + this.archiveFirst + ")";
    }
}
