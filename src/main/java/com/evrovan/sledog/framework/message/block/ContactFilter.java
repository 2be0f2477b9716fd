package com.evrovan.sledog.framework.message.block;

public class ContactFilter implements MessageFilter{
	private static final int DEFAULT_WEIGHT = 50;
	
	/**
	 * The raw body is scanned only when the formatted body scores 0.
	 */
	private int getContinuousWheight(String formatedBody, String body){
		int weight = isHaveContinuous(formatedBody,body);
		weight = weight == 0 ? isHaveContinuous(body,body) : weight;
		return weight;
	}
	
	private boolean isContinuesNumber(int len){
		if(len < 7 || len > 12)  //电话号码，最短7个数字，最长12个
			return false;
		return true;
	}
	
	
	/**
	 * 判断dest里面有没有连输严格大于6，小于等于12的字符，只要有一个出现了，就返回涉嫌着联系方式，至于容错由具体情况决定
	 * 默认权值为50，表示是可疑，但是不能判断为垃圾短信。
	 * @param dest 内容，比如：0应该这样的标准是1234567890123  12345678  18;木有;儿10.00大1234。。5。点5。点正是9是555123456数字3孟4晓5大适6合都7按摩剑道艹
	 * @param source 源内容，比如dest的原始字符串
	 * @return 权值,含特殊字符的连续数字为255 ，可疑为50，不可疑则为0
	 */
	private int isHaveContinuous(String dest, String source){
		// Collects runs of digits and look-alikes; a run ends at any other character and is judged
		// only if its length is 7 to 12. A special run returns 255 at once. A plain run that is
		// not an amount or a time sets 50, and scanning goes on, so a later special run can still
		// raise the score.
		char[] desArr = dest.toCharArray();
		StringBuilder sb = new StringBuilder();
		boolean isHaveSpecial = false;
		int count = 0, weight = 0;
		for(int i = 0;i < desArr.length;i++){
			char value = desArr[i];
			if("0123456789".contains(new StringBuilder().append(value).toString())){
				sb.append(value);
				count++;
				continue;
			}
			// Circled digits, letters resembling digits and fullwidth digits count toward a run
			// and mark it special. Because getWeight lowercases first, only 'l' and 'o' among
			// these letters can match on that path.
			if("①②③④⑤⑥⑦⑧⑨IloO".contains(new StringBuilder().append(value).toString())
					|| isQuanjiao(value)){ 
				sb.append(value);
				isHaveSpecial = true;
				count++;
				continue;
			}
			if(!isContinuesNumber(count)){
				sb.delete(0, sb.length());
				isHaveSpecial = false;
				count = 0;
				continue;
			}
			
				
			if(isHaveSpecial){ //并且含有非法字符，顿时为特殊连续数字
				weight = 255;
				count = 0;
				break;
			}
			//为连续数字
			else {
				if(!isUsefulInfo(sb.toString(), source)){
					weight = DEFAULT_WEIGHT;
				}
				count = 0;
				sb.delete(0, sb.length());
			}
		}
		//最后元素可能为连续数字
		if(count != 0 && isContinuesNumber(count)){ //可能是连续数字
			if(isHaveSpecial){
				weight = 255;
			}
			else if(!isUsefulInfo(sb.toString(), source)){
				weight = DEFAULT_WEIGHT;
			}
		}
		return weight;
	}
	
	
	private boolean isQuanjiao(char c){
		return c >= '\uff10' && c <= '\uff19';
	}
	
	/**
	 * True means the run is explained by other text: wrong length, an amount, or a date-time.
	 */
	private boolean isUsefulInfo(String numStr,String source){
		if(numStr.length() < 7 || numStr.length() > 12)  //电话号码，最短7个数字，最长12个
			return true;
		if(isMoney(numStr,source)){ //是否为money
			return true;
		}
		if(isTime(numStr, source)){ // 是否为时间年月日
			return true;
		}
		return false;
	}
	
	//是否为money
	private boolean isMoney(String numStr,String source){
		// Puts a dot before the last two digits, so the run "1234500" becomes "12345.00", and a
		// body containing that amount marks the run as useful. The length check in isUsefulInfo
		// guarantees at least two characters.
		String money = numStr.substring(0, numStr.length() - 2) + "." + numStr.substring(numStr.length() - 2, numStr.length());
		if(source.contains(money)){
			return true;
		}
		else
			return false;
	}
	//是否为年月日时间
	private boolean isTime(String numStr,String source){
		// Builds rest:DD-DD:DD from the last six digits, then rest:DD-D:DD from the last five.
		// Example: "1234567" tries "1:23-45:67", then "12:34-5:67".
		StringBuilder sb = new StringBuilder();
		sb.insert(0, numStr.subSequence(numStr.length() - 2, numStr.length()));
		sb.insert(0, ':');
		sb.insert(0, numStr.subSequence(numStr.length() - 4, numStr.length() - 2));
		sb.insert(0, '-');
		sb.insert(0, numStr.subSequence(numStr.length() - 6, numStr.length() - 4));
		sb.insert(0, ':');
		sb.insert(0, numStr.substring(0, numStr.length() - 6));
		if(!source.contains(sb.toString())){
			//换一种较短的位数组合再试一次
			sb.delete(0, sb.length());
			sb.insert(0, numStr.subSequence(numStr.length() - 2, numStr.length()));
			sb.insert(0, ':');
			sb.insert(0, numStr.subSequence(numStr.length() - 3, numStr.length() - 2));
			sb.insert(0, '-');
			sb.insert(0, numStr.subSequence(numStr.length() - 5, numStr.length() - 3));
			sb.insert(0, ':');
			sb.insert(0, numStr.substring(0, numStr.length() - 5));
		}
		
		if(source.contains(sb.toString())){
			return true;
		}
		else
			return false;
	}

	@Override
	public MessageFilerDict getWeight(String num, String formateBody,
			String body,int type) {
		body = body.toLowerCase();
		formateBody = formateBody.toLowerCase();
		int weight = hitcontact_information(formateBody,body);
		if(weight == 255){
			return new MessageFilerDict(weight, 17, 0);
		}
		return new MessageFilerDict(weight, 6, 0);
	}
	
	
	public int hitcontact_information(String formateBody, String body) {
		int weight = 0;
		// Any one marker sets 50, and several markers still give 50.
		String[] str_com = new String[]{".com",".cn",".net",".hk",".tw",".us","http:","https:","www."};
		for(String key : str_com){
			if(formateBody.contains(key) || body.contains(key)){
				weight = DEFAULT_WEIGHT;
			}
		}
		return Math.max(weight, getContinuousWheight(formateBody, body));
	}
	
	class ContactInfo{
		public int numberCount;
		public boolean isWerid;
		ContactInfo(){
			isWerid = false;
		}
	}
	
}
