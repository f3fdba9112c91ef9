/*
 * Turns the type given at construction into a message text and into one of three fixed digit
 * strings.
 */
package unnamed;

public final class SmsCommand
{
    /**
     * Types 0 to 4 are handled. Any other value gives just "MBD " from buildMessage and an empty
     * string from getShortCode.
     */
    private byte type;
    
    public SmsCommand(final byte type) {
        this.type = type;
    }
    
    /**
     * Types 0 and 1 append leagueCode, types 2 and 3 append matchId after a prefix, and type 4 uses
     * neither. For example, type 3 with matchId "x" gives "MBD TV x".
     */
    public final String buildMessage(final String leagueCode, final String matchId) {
        final StringBuffer sb = new StringBuffer();
        sb.append("MBD ");
        // Types 0 and 1 give the same text and differ only in getShortCode.
        switch (this.type) {
            case 0:
            case 1: {
                sb.append(leagueCode);
                break;
            }
            case 2: {
                sb.append("TT ");
                sb.append(matchId);
                break;
            }
            case 3: {
                sb.append("TV ");
                sb.append(matchId);
                break;
            }
            case 4: {
                sb.append("T");
                break;
            }
        }
        return sb.toString();
    }
    
    /**
     * Types 1, 3 and 4 share one string, while 0 and 2 each have their own.
     */
    public final String getShortCode() {
        final StringBuffer sb = new StringBuffer();
        switch (this.type) {
            case 0: {
                sb.append("8330");
                break;
            }
            case 1:
            case 3:
            case 4: {
                sb.append("8730");
                break;
            }
            case 2: {
                sb.append("8530");
                break;
            }
        }
        return sb.toString();
    }
}
