package com.solralix.onebaby.entity;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * One issue of a lottery-style draw, with its ticket counts, draw times and winner.
 */
public class LotteryIssue implements Serializable {

	public static final int STATUS_ONGOING = 10;
	public static final int STATUS_COUNTDOWN = 15;//等待开奖
	public static final int STATUS_WAITING_DRAW = 20;
	public static final int STATUS_DRAWN = 30;//已开奖

	private String issueId;
	private String goodsId;
	private String issueNumber;
	private long createTime;//开始时间
	private long finishTime;//结束时间
	private int stock;//剩余参与次数
	private int ticketCount;//需要参与次数
	private int joinedCount;//已参与次数
	private int status;
	private LuckyRecord luckyRecord;
	private long kickTime;//预计开奖时间
	private long countdown;
	private int unknownCount;
	private Goods goods;
	private int ticketPrice;
	private long lastKickTime;
	private boolean voted;
	private int myVoteAmount;
	private long realKickTime;
	private long luckyVoteTime;
	
	/**
	 * luckyRecord and goods start non-null. fromJson calls goods.parseJson with no null check, so
	 * setGoods(null) before parsing would fail.
	 */
	public LotteryIssue() {
		super();
		luckyRecord = new LuckyRecord();
		goods = new Goods();
	}

	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getIssueNumber() {
		return issueNumber;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public void setIssueNumber(String issueNumber) {
		this.issueNumber = issueNumber;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(int ticketCount) {
		this.ticketCount = ticketCount;
	}

	public int getJoinedCount() {
		return joinedCount;
	}

	public void setJoinedCount(int joinedCount) {
		this.joinedCount = joinedCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public LuckyRecord getLuckyRecord() {
		return luckyRecord;
	}

	public void setLuckyRecord(LuckyRecord luckyRecord) {
		this.luckyRecord = luckyRecord;
	}

	public long getCountdown() {
		return countdown;
	}

	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}

	public int getUnknownCount() {
		return unknownCount;
	}

	public void setUnknownCount(int unknownCount) {
		this.unknownCount = unknownCount;
	}

	public long getLuckyVoteTime() {
		return luckyVoteTime;
	}

	public void setLuckyVoteTime(long luckyVoteTime) {
		this.luckyVoteTime = luckyVoteTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(int ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public Goods getGoods() {
		return goods;
	}
	
	public long getKickTime() {
		return kickTime;
	}

	public void setKickTime(long kickTime) {
		this.kickTime = kickTime;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public void setLastKickTime(long lastKickTime) {
		this.lastKickTime = lastKickTime;
	}

	public long getLastKickTime() {
		return lastKickTime;
	}

	public int getMyVoteAmount() {
		return myVoteAmount;
	}

	public void setMyVoteAmount(int myVoteAmount) {
		this.myVoteAmount = myVoteAmount;
	}

	public long getRealKickTime() {
		return realKickTime;
	}

	public void setRealKickTime(long realKickTime) {
		this.realKickTime = realKickTime;
	}

	public boolean isVoted() {
		return voted;
	}

	public void setVoted(boolean voted) {
		this.voted = voted;
	}

	public void fromJson(JSONObject object){
		this.issueId = object.optString("id");
		this.goodsId = object.optString("goodsId");
		int issue = object.optInt("issue");
		// Issues below 1000 are padded to four digits: 7 becomes "0007" and 42 becomes "0042".
		// From 1000 up, the plain digits are used.
		if(issue < 1000){
			DecimalFormat decimalFormat = new DecimalFormat("0000");
			issueNumber = decimalFormat.format(issue);
		} else {
			issueNumber = String.valueOf(issue);
		}
		status = object.optInt("status");
		ticketCount = object.optInt("ticket");
		stock = object.optInt("stock");
		ticketPrice = object.optInt("ticketPrice");
		myVoteAmount = object.optInt("myVoteAmount");
		// joinedCount is set only when ticketCount exceeds stock. Otherwise it keeps its earlier
		// value, which is 0 on a fresh object.
		if(ticketCount > stock){
			joinedCount = ticketCount - stock;
		}
		goods.parseJson(object);
		// The winner is built only once the status is STATUS_DRAWN. Other statuses keep the previous
		// record, which is the empty one from the constructor.
		if(status == STATUS_DRAWN){
			LuckyRecord luckyRecord = new LuckyRecord();
			UserInfo userInfo = new UserInfo();
			userInfo.setId(object.optString("luckyUid"));
			userInfo.setHead(object.optString("luckyHead"));
			userInfo.setNick(object.optString("luckyNick"));
			userInfo.setMobile(object.optString("luckyMobile"));
			luckyRecord.setWinner(userInfo);
			
			luckyRecord.setLuckyNumber(object.optString("luckyNumber"));
			luckyRecord.setGoodsId(object.optString("goodsId"));
			luckyRecord.setIp(object.optString("luckyIp"));
			luckyRecord.setAddress(object.optString("luckyAddress"));
			luckyRecord.setVoteNum(object.optInt("luckyVoteAmount"));
			luckyRecord.setCreateTime(object.optLong("luckyVoteTime"));
			
			setLuckyRecord(luckyRecord);
		}
		kickTime = object.optLong("kickTime");
		if(status == STATUS_COUNTDOWN){
			finishTime = object.optLong("finishTime");
			// countdown becomes an absolute time on the local clock. With kickTime 5000,
			// createTime 2000 (the server "now" every parser sets before parsing) and clock T, it is
			// T + 3000. createTime is overwritten by the item's own createTime only below.
			if(kickTime > createTime){
				countdown = kickTime - createTime + System.currentTimeMillis();
			} else {
				countdown = 0;
			}
		}
		// For STATUS_DRAWN, countdown holds the raw kickTime. Statuses other than 15 and 30 leave it
		// unchanged.
		if(status == STATUS_DRAWN){
			countdown = object.optLong("kickTime");
		}
		createTime = object.optLong("createTime");
		realKickTime = object.optLong("realKickTime");
		unknownCount = object.optInt("");
		luckyVoteTime = object.optLong("luckyVoteTime");//中奖出票时间（时间戳）
	}

}
