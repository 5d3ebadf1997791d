/*
 * Plain holder for one order, whose fields are all Strings, each with one getter and one setter
 * that read or write it unchanged. Instances arrive as reply data in the order list and order
 * detail presenters, and OrderAdapter reads a few of them to build list rows. Numbers, flags and
 * coordinates are all kept as text, so each reader parses what it needs, as the adapter does with
 * state.
 */
package com.dallafen.user.ui.order.model;

public class OrderModel {

    /**
     * Field case is mixed, but accessors always capitalise the first letter after get or set. For
     * example, getDistance reads Distance and getAllmoney reads allmoney.
     */
    private String Distance;
    private String allmoney;
    private String moneys;
    private String ProtectionMoney;
    private String Rewardmoney;
    /**
     * OrderAdapter shows this text unchanged as the row time, so any formatting must already be in
     * the value.
     */
    private String addtime;
    private String Gettype;
    private String GoodsTitle;
    private String Getpackagetime;
    private String Gettime;
    private String Fromer;
    /**
     * OrderAdapter joins this with Fromdetail, with no separator, to form the start text of a row.
     */
    private String Fromaddress;
    private String Fromdetail;
    private String Weight;
    private String WeightMessage;
    private String Sendtype;
    private String SendtypeMessage;
    private String remark;
    private String Reciver;
    /**
     * Joined with Recivdetail in the same way to form the end text of a row.
     */
    private String Recivaddress;
    private String Recivdetail;
    /**
     * The coordinates are text too. A caller that needs numbers must parse them and handle text
     * that does not parse.
     */
    private String fromcoordinateX;
    private String fromcoordinateY;
    private String RecivecoordinateX;
    private String RecivecoordinateY;
    private String ProtectionMoney1;
    private String Ispay;
    private String paymessage;
    private String payway;
    private String paytime;
    private String Ridersname;
    private String Riderstel;
    /**
     * OrderAdapter parses this with Integer.parseInt and labels 0 to 6 and 9. For example, "3"
     * with isComment "1" reaches case 3 and shows that case's second label.
     */
    private String state;
    /**
     * OrderAdapter reads this only when state is 3, and compares it against "0" and "1".
     */
    private String isComment;
    /**
     * OrderAdapter reads this only when state is 2, and compares it against "0" and "1".
     */
    private String isGetpackage;
    private String ways;
    private String Rideruid;
    private String Riderimageurl;
    /**
     * OrderAdapter writes this into the order-number view of each row.
     */
    private String id;
    private String VerificationCode;
    private String UpImagetime;

    public String getUpImagetime() {
        return UpImagetime;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment reaches the field.
     * setVerificationCode works the same way.
     */
    public void setUpImagetime(String upImagetime) {
        UpImagetime = upImagetime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVerificationCode() {
        return VerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;
    }

    public String getDistance() {
        return Distance;
    }

    /**
     * Here the parameter has the field's exact name, so this. is required. Without it the
     * parameter would be assigned to itself and the field would stay null. Every setter whose
     * parameter matches its field relies on this.
     */
    public void setDistance(String Distance) {
        this.Distance = Distance;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getMoneys() {
        return moneys;
    }

    public void setMoneys(String moneys) {
        this.moneys = moneys;
    }

    public String getProtectionMoney() {
        return ProtectionMoney;
    }

    public void setProtectionMoney(String ProtectionMoney) {
        this.ProtectionMoney = ProtectionMoney;
    }

    public String getRewardmoney() {
        return Rewardmoney;
    }

    public void setRewardmoney(String Rewardmoney) {
        this.Rewardmoney = Rewardmoney;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getGettype() {
        return Gettype;
    }

    public void setGettype(String Gettype) {
        this.Gettype = Gettype;
    }

    public String getGoodsTitle() {
        return GoodsTitle;
    }

    public void setGoodsTitle(String GoodsTitle) {
        this.GoodsTitle = GoodsTitle;
    }

    public String getGetpackagetime() {
        return Getpackagetime;
    }

    public void setGetpackagetime(String Getpackagetime) {
        this.Getpackagetime = Getpackagetime;
    }

    public String getGettime() {
        return Gettime;
    }

    public void setGettime(String Gettime) {
        this.Gettime = Gettime;
    }

    public String getFromer() {
        return Fromer;
    }

    public void setFromer(String Fromer) {
        this.Fromer = Fromer;
    }

    public String getFromaddress() {
        return Fromaddress;
    }

    public void setFromaddress(String Fromaddress) {
        this.Fromaddress = Fromaddress;
    }

    public String getFromdetail() {
        return Fromdetail;
    }

    public void setFromdetail(String Fromdetail) {
        this.Fromdetail = Fromdetail;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String Weight) {
        this.Weight = Weight;
    }

    public String getWeightMessage() {
        return WeightMessage;
    }

    public void setWeightMessage(String WeightMessage) {
        this.WeightMessage = WeightMessage;
    }

    public String getSendtype() {
        return Sendtype;
    }

    public void setSendtype(String Sendtype) {
        this.Sendtype = Sendtype;
    }

    public String getSendtypeMessage() {
        return SendtypeMessage;
    }

    public void setSendtypeMessage(String SendtypeMessage) {
        this.SendtypeMessage = SendtypeMessage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReciver() {
        return Reciver;
    }

    public void setReciver(String Reciver) {
        this.Reciver = Reciver;
    }

    public String getRecivaddress() {
        return Recivaddress;
    }

    public void setRecivaddress(String Recivaddress) {
        this.Recivaddress = Recivaddress;
    }

    public String getRecivdetail() {
        return Recivdetail;
    }

    public void setRecivdetail(String Recivdetail) {
        this.Recivdetail = Recivdetail;
    }

    public String getFromcoordinateX() {
        return fromcoordinateX;
    }

    public void setFromcoordinateX(String fromcoordinateX) {
        this.fromcoordinateX = fromcoordinateX;
    }

    public String getFromcoordinateY() {
        return fromcoordinateY;
    }

    public void setFromcoordinateY(String fromcoordinateY) {
        this.fromcoordinateY = fromcoordinateY;
    }

    public String getRecivecoordinateX() {
        return RecivecoordinateX;
    }

    public void setRecivecoordinateX(String RecivecoordinateX) {
        this.RecivecoordinateX = RecivecoordinateX;
    }

    public String getRecivecoordinateY() {
        return RecivecoordinateY;
    }

    public void setRecivecoordinateY(String RecivecoordinateY) {
        this.RecivecoordinateY = RecivecoordinateY;
    }

    public String getProtectionMoney1() {
        return ProtectionMoney1;
    }

    public void setProtectionMoney1(String ProtectionMoney1) {
        this.ProtectionMoney1 = ProtectionMoney1;
    }

    public String getIspay() {
        return Ispay;
    }

    public void setIspay(String Ispay) {
        this.Ispay = Ispay;
    }

    public String getPaymessage() {
        return paymessage;
    }

    public void setPaymessage(String paymessage) {
        this.paymessage = paymessage;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getRidersname() {
        return Ridersname;
    }

    public void setRidersname(String Ridersname) {
        this.Ridersname = Ridersname;
    }

    public String getRiderstel() {
        return Riderstel;
    }

    public void setRiderstel(String Riderstel) {
        this.Riderstel = Riderstel;
    }

    /**
     * Returns the stored text as is. Like every field, it is null until its setter runs.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getIsGetpackage() {
        return isGetpackage;
    }

    public void setIsGetpackage(String isGetpackage) {
        this.isGetpackage = isGetpackage;
    }

    public String getWays() {
        return ways;
    }

    public void setWays(String ways) {
        this.ways = ways;
    }

    public String getRideruid() {
        return Rideruid;
    }

    public void setRideruid(String Rideruid) {
        this.Rideruid = Rideruid;
    }

    public String getRiderimageurl() {
        return Riderimageurl;
    }

    public void setRiderimageurl(String Riderimageurl) {
        this.Riderimageurl = Riderimageurl;
    }
}
