/*
 * Holds the server's user reply: the outer code and the nested Info with the account's details.
 * Both levels implement Serializable so the whole object can go into an Intent extra. Info must be
 * Serializable too, or writing the outer object would fail with NotSerializableException. The
 * outer fields have no setters and are only read here, while Info has a getter and a setter for
 * each of its fields.
 */
package cn.ralravik.entity;

import java.io.Serializable;

/**
 * The server's answer about a user: code 0 with the user's data in result, another code for an
 * error. Passed between screens as an Intent extra.
 */
public class USerInfo implements Serializable {
    private int code;
    private Info result;

    public int getCode() {
        return code;
    }

    public Info getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Appends result through Info.toString; a null result prints as "null", because string
        // concatenation turns a null reference into that text.
        return "USerInfo{code=" + code + ", result=" + result + "}";
    }

    /**
     * The user's account, profile and goals as the server keeps them. Sleep and duration goals
     * are seconds, distance kilometres, height cm, weight kg; sex 1 is male, 0 female.
     */
    public static class Info implements Serializable {
        private int userId;
        private String phone;
        /**
         * Password and token are held like any other field, so they travel with the object inside
         * an Intent extra; Info.toString leaves them out.
         */
        private String password;
        private String userName;
        private String nickName;
        private String headIcon;
        private int sex;
        private int birthYear;
        /**
         * Floats, so a fractional height or weight such as 172.5 is kept whole, where an int would
         * drop the .5.
         */
        private float height;
        private float weight;
        /**
         * Goal values: goalSleep and goalDuration are seconds, so an 8-hour sleep goal is 8 × 3600
         * = 28800.
         */
        private int goalStep;
        private int goalDistance;
        private int goalCalorie;
        private int goalSleep;
        private int goalDuration;
        private int userType;
        private String qqId;
        private String weixinId;
        private String thirdId;
        private int thirdType;
        private int modifyFlag;
        /**
         * Registration time is kept as text and never parsed in this class.
         */
        private String registTime;
        private String token;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getBirthYear() {
            return birthYear;
        }

        public void setBirthYear(int birthYear) {
            this.birthYear = birthYear;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public float getWeight() {
            return weight;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public int getGoalStep() {
            return goalStep;
        }

        public void setGoalStep(int goalStep) {
            this.goalStep = goalStep;
        }

        public int getGoalDistance() {
            return goalDistance;
        }

        public void setGoalDistance(int goalDistance) {
            this.goalDistance = goalDistance;
        }

        public int getGoalCalorie() {
            return goalCalorie;
        }

        public void setGoalCalorie(int goalCalorie) {
            this.goalCalorie = goalCalorie;
        }

        public int getGoalSleep() {
            return goalSleep;
        }

        public void setGoalSleep(int goalSleep) {
            this.goalSleep = goalSleep;
        }

        public int getGoalDuration() {
            return goalDuration;
        }

        public void setGoalDuration(int goalDuration) {
            this.goalDuration = goalDuration;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getQqId() {
            return qqId;
        }

        public void setQqId(String qqId) {
            this.qqId = qqId;
        }

        public String getWeixinId() {
            return weixinId;
        }

        public void setWeixinId(String weixinId) {
            this.weixinId = weixinId;
        }

        public String getThirdId() {
            return thirdId;
        }

        public void setThirdId(String thirdId) {
            this.thirdId = thirdId;
        }

        public int getThirdType() {
            return thirdType;
        }

        public void setThirdType(int thirdType) {
            this.thirdType = thirdType;
        }

        public int getModifyFlag() {
            return modifyFlag;
        }

        public void setModifyFlag(int modifyFlag) {
            this.modifyFlag = modifyFlag;
        }

        public String getRegistTime() {
            return registTime;
        }

        public void setRegistTime(String registTime) {
            this.registTime = registTime;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public String toString() {
            // Prints userId, phone, nickName, the body and goal fields and modifyFlag. It leaves
            // out password, token, userName, headIcon, userType, qqId, weixinId, thirdId,
            // thirdType and registTime.
            return "Info{userId=" + userId + ", phone=" + phone + ", nickName=" + nickName + ", sex=" + sex
                    + ", birthYear=" + birthYear + ", height=" + height + ", weight=" + weight
                    + ", goalStep=" + goalStep + ", goalDistance=" + goalDistance + ", goalCalorie=" + goalCalorie
                    + ", goalSleep=" + goalSleep + ", goalDuration=" + goalDuration + ", modifyFlag=" + modifyFlag + "}";
        }
    }
}
