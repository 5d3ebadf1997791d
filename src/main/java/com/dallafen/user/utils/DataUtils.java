/*
 * Static string helpers for money, phone numbers, card numbers and times, with lenient number
 * parsing. The parsing methods return 0 for null, empty, "null" or unparsable text, and the
 * decimal formatters build on stringToDouble, so bad input formats as zero. There is also an MD5
 * hex helper, a clipboard copier and an EditText filter that strips whitespace.
 */
package com.dallafen.user.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class DataUtils {


    /**
     * Only 11-character values are masked: "12345678901" becomes "123****8901". Any other length
     * comes back unchanged, and null throws on length().
     */
    public static String hideMobilePhone4(String mobile_phone) {
        if (mobile_phone.length() == 11) {
            return mobile_phone.substring(0, 3) + "****" + mobile_phone.substring(7, 11);
        } else {
            return mobile_phone;
        }
    }
    /**
     * 复制到剪切板
     *
     * @param context
     * @param text
     */
    public static  void copyToClipboard(Context context, String text) {
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed to "text"; only the content varies.
        ClipData clipData = ClipData.newPlainText("text", text);
        clip.setPrimaryClip(clipData);
    }
    public static String parseMoney(String pattern, BigDecimal bd) {

        // The pattern follows DecimalFormat syntax and uses its default HALF_EVEN rounding.
        DecimalFormat df = new DecimalFormat(pattern);

        return df.format(bd);

    }
    /**
     * 保留2位小数点
     *
     * @param re_money
     * @return
     */
    public static String format2DecimalsWithout(String re_money) {
        // "#.##" drops trailing zeros and the leading zero, so 0.5 formats as ".5" and is patched
        // to "0.5", while "3.10" gives "3.1".
        DecimalFormat df = new DecimalFormat("#.##");
        if(df.format(DataUtils.stringToDouble(re_money)).startsWith("."))
            return  "0"+df.format(DataUtils.stringToDouble(re_money));
        else
            return df.format(DataUtils.stringToDouble(re_money));
    }

    public static String  formatCard(String cardNo){
        // Inputs under 8 characters return an error text instead of a masked number. Otherwise
        // only the first and last 4 are kept: "6222020012345678" becomes "6222 **** **** 5678".
        if(cardNo.length()<8){
            return "银行卡号有误";
        }else{
            String bank_card_first_four = cardNo.substring(0,4);
            bank_card_first_four = bank_card_first_four + " **** **** ";
            String last_of_bank_card_phone_number = cardNo.substring(cardNo.length()-4);
            return bank_card_first_four + last_of_bank_card_phone_number;
        }
    }
    public static String formatCardStart4(String cardNo){
        // No length check, so inputs under 4 characters throw StringIndexOutOfBoundsException.
        return cardNo.substring(0,4);
    }

    /**
     * 禁止输入空格和换行，并限制最大长度
     */
    public static  void setEditTextInhibitInputSpace(EditText editText,int len){
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.subSequence(start, end).toString();
                if (input.contains(" ") || input.contains("\n")) {
                    return input.replace(" ", "").replace("\n", "");
                }
                return null;
            }
        };
        // Replaces any filters already on the field. The whitespace filter runs first, so the
        // length cap counts characters after stripping.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(len)});
    }



    public static String  formatCardEnd4(String cardNo){
        // Same length rule as formatCardStart4: inputs under 4 characters throw.
        return cardNo.substring(cardNo.length()-4);
    }
    public static String formatTimeStart7(String time){
        // Keeps the first 7 characters, e.g. the yyyy-MM part of a yyyy-MM-dd value; shorter input
        // returns an error text.
        if(time.length()<7){
            return "时间有误";
        }else{
            return time.substring(0,7);

        }
    }
    // 获取Md5值
    public static String getMD5(String info) {
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Null or empty input feeds no bytes, so both give the digest of empty input instead
            // of throwing.
            if(!TextUtils.isEmpty(info)){
                md5.update(info.getBytes("UTF-8"));   // 按UTF-8编码，否则汉字会乱码
            }
            byte[] encryption = md5.digest();

            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // Pads single-digit hex bytes, so 0x0a becomes "0a" and the 16-byte digest always
                // gives 32 lowercase characters.
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {// 补齐前导0
                    strBuf.append("0").append(
                            Integer.toHexString(0xff & encryption[i]));  // 这个转成是16进制了
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }

            result = strBuf.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // A missing algorithm or UTF-8 charset gives an empty string, so callers cannot tell
            // that apart from a result.
            result ="";
        }
        return result;
    }


    public static int stringToInt(String value) {
        // Returns 0 for null, "", the literal "null" and text like "12a", so 0 also stands for
        // invalid input.
        int enterInt = 0;
        if (!isNullString(value)) {
            try {
                enterInt = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                enterInt = 0;
            }
        }
        return enterInt;
    }

    public static double stringToDouble(String value) {
        double enterDouble = 0;
        if (!isNullString(value)) {
            try {
                enterDouble = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                enterDouble = 0;
            }
        }
        return enterDouble;
    }

    public static float stringToFloat(String value) {
        float enterFloat = 0;
        if (!isNullString(value)) {
            try {
                enterFloat = Float.parseFloat(value);
            } catch (NumberFormatException e) {
                enterFloat = 0;
            }
        }
        return enterFloat;
    }

    /**
     * 保留2位小数点
     *
     * @param re_money
     * @return
     */
    public static String format2Decimals(String re_money) {
        // "#.00" always keeps two decimals: 3 gives "3.00", and 0.5 formats as ".50" and is
        // patched to "0.50".
        DecimalFormat df = new DecimalFormat("#.00");
        if(df.format(DataUtils.stringToDouble(re_money)).startsWith("."))
            return  "0"+df.format(DataUtils.stringToDouble(re_money));
        else
            return df.format(DataUtils.stringToDouble(re_money));
    }

    /**
     * 保留1位小数点
     *
     * @param re_money
     * @return
     */
    public static String format2DecimalsWithOne(String re_money) {

        // One decimal with HALF_EVEN rounding: 0.25 formats as ".2" and becomes "0.2"; 2.0 gives
        // "2.0".
        DecimalFormat df = new DecimalFormat("#.0");
        if(df.format(DataUtils.stringToDouble(re_money)).startsWith("."))
            return  "0"+df.format(DataUtils.stringToDouble(re_money));
        else
            return df.format(DataUtils.stringToDouble(re_money));
    }


    public static boolean isNullString(@Nullable String value) {
        // The literal "null" counts as empty, so the string form of a null value parses to 0.
        return value == null || value.length() == 0 || "".equals(value) || "null".equals(value);
    }

    public static String formatPhoneNum(String phoneNum) {
        // Removes a "+86" prefix and every non-digit: "+86 138-0000-0000" becomes "13800000000".
        String regex = "(\\+86)|[^0-9]";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(phoneNum).replaceAll("");
    }

    public static String formatPhone(String phoneNum) {
        // Only 11-character values are grouped 3-4-4, e.g. "12345678901" becomes "123-4567-8901".
        if (phoneNum.length() == 11) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(phoneNum.substring(0, 3));
            stringBuffer.append("-");
            stringBuffer.append(phoneNum.substring(3, 7));
            stringBuffer.append("-");
            stringBuffer.append(phoneNum.substring(7, 11));
            phoneNum = stringBuffer.toString();
        }
        return phoneNum;
    }
}
