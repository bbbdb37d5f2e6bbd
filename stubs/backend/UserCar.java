package backend;

/**
 * Stand-in backend entity: a user's car. type 1 is the default car, 0 another.
 */
public class UserCar {
    public int userCarId;
    public transient String userId;
    public String car;
    public String carId;
    public int type;
}
