package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend entity: a mate (jieban) post with its requirements, passing points, tags, counts
 * and chat group. owner, pointListText and peopleList are filled in when it is answered.
 */
public class Jieban {
    public int jiebanId;
    public int userId;
    public String title = "";
    public String text = "";
    public String beginDate = "";
    public String endDate = "";
    public String beginPosition = "";
    public String endPosition = "";
    public String beginLongitude;
    public String beginLatitude;
    public String endLongitude;
    public String endLatitude;
    public String car = "";
    public int peopleCount;
    public String createTime;
    public String huanXinGroupId;
    public Count count = new Count();
    public Require require = new Require();
    public List<Point> pointList = new ArrayList<>();
    public List<Tag> tags = new ArrayList<>();
    public String pointListText;
    public Store.User owner;
    public List<JiebanPeople> peopleList;

    public static class Count {
        public int watchCount;
        public int evaCount;
        public int likeCount;
        public int favCount;
    }

    /** hasCar 0 no, 1 yes, 2 any; type 0 any, 1 driver, 2 passenger; sex 0 any; isIdAuth 2 verified only; age 0 any, 1-4. */
    public static class Require {
        public int hasCar = 2;
        public int sex;
        public int type;
        public int isIdAuth;
        public int age;
    }

    public static class Tag {
        public String text;

        public Tag(String text) {
            this.text = text;
        }
    }
}
