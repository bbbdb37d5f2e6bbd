/*
 * Stand-in for the backend's friends table (part of the backend stand-in, see Backend): one row
 * per pair, the request of userId to friendUserId, pending (1) until accepted (3).
 */
package backend;

public class Friend {
    public static final int PENDING = 1;
    public static final int FRIENDS = 3;

    public String userId;
    public String friendUserId;
    public String verifyApply;
    public int status;
    public String createTime;
}
