/*
 * Checks 15- and 18-digit ID card numbers and turns a valid 15-digit number into the 18-digit
 * form. Each public method runs the same steps in order: fixed length, digits only, a listed
 * two-digit region prefix, and a birth date that survives a parse-and-format round trip. For 18
 * digits a weighted mod-11 check character follows. The private helpers hold the weight table and
 * the mapping from remainder to check character, which convertTo18Digit reuses to append the
 * character it computes. Bad input yields false or null rather than an exception.
 */
package com.garvetor.qbank.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 身份证号码验证
 */
public class IdCardUtils {
    /**
     * Only the first two characters are matched against this list; the other region digits are not
     * checked.
     */
    private static String[] AREA_CODES = {
            "11", "12", "13", "14", "15",               // 华北地区
            "21", "22", "23",                           // 东北地区
            "31", "32", "33", "34", "35", "36", "37",   // 华东地区
            "41", "42", "43", "44", "45", "46",         // 华中、华南地区
            "50", "51", "52", "53", "54",               // 西南地区
            "61", "62", "63", "64", "65",               // 西北地区
            "71",                                       // 台湾地区
            "81", "82",                                 // 香港、澳门地区
            "91"                                        // 国外地区
    };
    /**
     * One weight per position of the first 17 digits; weightedSum returns 0 for any other length.
     */
    private static int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    // 是否有效身份证号
    public static boolean isValid(String idcard) {
        if (idcard == null || "".equals(idcard)) {
            return false;
        }

        // Any length other than 15 goes to the 18-digit check, which rejects every length but 18.
        if (idcard.length() == 15) {
            return isValid15Digit(idcard);

        } else {
            return isValid18Digit(idcard);
        }
    }

    /**
     * 18位身份证校验码有效性验证
     */
    public static boolean isValid18Digit(String idcard) {
        boolean valid = false;

        // The do-while(false) block lets each failed step break straight to returning false.
        do {
            // 是否长度为18位
            if (idcard == null || idcard.length() != 18) {
                break;
            }

            // 是否全数字
            String code17 = idcard.substring(0, 17);
            // Only the first 17 characters must be digits; the last one may also be X.
            if (!isNumeric(code17)) {
                break;
            }

            // 是否有效省份
            if (!isValidAreaCode(idcard.substring(0, 2))) {
                break;
            }

            // 是否有效年月日
            String year_month_day = idcard.substring(6, 14);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            try {
                // SimpleDateFormat is lenient by default, so day 30 of February parses into March;
                // formatting it back gives a different string, which rejects it.
                String reverseDate = sdf.format(sdf.parse(year_month_day));
                if (!reverseDate.equals(year_month_day)) {
                    break;
                }

            } catch (ParseException e) {
                break;
            }

            // 校验码
            String code18 = idcard.substring(17, 18);
            // Worked example: seventeen 1s give the plain sum of the weights, 100; 100 mod 11 is
            // 1, so the check character must be 0.
            int sum = weightedSum(toIntArray(code17.toCharArray()));
            String checkCode = computeCheckCode(sum);
            // The table yields a lowercase x, so equalsIgnoreCase accepts either case in the last
            // position.
            if (checkCode != null && code18.equalsIgnoreCase(checkCode)) {
                valid = true;
            }

        } while (false);

        return valid;
    }

    /**
     * 15位身份证号码的有效性验证
     */
    public static boolean isValid15Digit(String idNumber) {
        boolean valid = false;

        do {
            if (idNumber == null || idNumber.length() != 15) {
                break;
            }

            // 是否全数字
            if (!isNumeric(idNumber)) {
                break;
            }

            // 是否有效省份
            if (!isValidAreaCode(idNumber.substring(0, 2))) {
                break;
            }

            // 是否有效年月日
            String year_month_day = idNumber.substring(6, 12);
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
            try {
                String reverseDate = sdf.format(sdf.parse(year_month_day));
                if (!reverseDate.equals(year_month_day)) {
                    break;
                }

            } catch (ParseException e) {
                break;
            }

            // A 15-digit number has no check character, so passing the date check is enough.
            valid = true;

        } while (false);

        return valid;

    }

    /**
     * 15位身份证号码转换为18位
     */
    public static String convertTo18Digit(String idNumber) {
        String result = null;

        do {
            if (idNumber == null || idNumber.length() != 15) {
                break;
            }

            // 是否全数字
            if (!isNumeric(idNumber)) {
                break;
            }

            // 是否有效省份
            if (!isValidAreaCode(idNumber.substring(0, 2))) {
                break;
            }

            // 是否有效年月日
            // 15 位号码的出生年份都在 19xx 年
            String year_month_day = "19" + idNumber.substring(6, 12);
            // The date is kept so the four-digit year can be read back from it below.
            Date date = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            try {
                date = sdf.parse(year_month_day);
                String reverseDate = sdf.format(date);
                if (!reverseDate.equals(year_month_day)) {
                    break;
                }

            } catch (ParseException e) {
                break;
            }

            // 添加年度
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The year always comes out as 19 plus the two digits, since the parsed string starts
            // with 19.
            String year = String.valueOf(cal.get(Calendar.YEAR));
            StringBuilder buffer = new StringBuilder();
            // Keeps the six region digits, inserts the four-digit year and skips the old two-digit
            // year at indexes 6 and 7, leaving 6 + 4 + 7 = 17 digits to weight.
            buffer.append(idNumber.substring(0, 6)).append(year).append(idNumber.substring(8));

            // 校验码
            String idWithoutCheckCode = buffer.toString();
            char[] idChars = idWithoutCheckCode.toCharArray();
            int sum = weightedSum(toIntArray(idChars));
            String checkCode = computeCheckCode(sum);
            // The sum is never negative, so the remainder is 0 to 10 and every case has a
            // character; this check only blocks a partial result.
            if (checkCode == null) {
                break;
            }

            result = idWithoutCheckCode + checkCode;

        } while (false);

        return result;
    }

    /**
     * 是否有效的省份
     */
    private static boolean isValidAreaCode(String areaCode) {
        boolean valid = false;
        for (String s : AREA_CODES) {
            if (s.equals(areaCode)) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    /**
     * 是否数字字符串
     */
    private static boolean isNumeric(String str) {
        return str.matches("^[0-9]*$");
    }

    /**
     * 身份证号码的加权求和
     */
    private static int weightedSum(int[] dig) {
        int sum = 0;
        // The inner loop adds only when j equals k, so the result is the plain dot product of
        // digits and weights.
        if (WEIGHTS.length == dig.length) {
            for (int j = 0; j < dig.length; j++) {
                for (int k = 0; k < WEIGHTS.length; k++) {
                    sum += (j == k)? dig[j] * WEIGHTS[k] : 0;
                }
            }
        }
        return sum;
    }

    /**
     * 求和后计算校验码
     */
    private static String computeCheckCode(int sum) {
        String checkCode = null;
        switch (sum % 11) {
            case 10:
                checkCode = "2";
                break;
            case 9:
                checkCode = "3";
                break;
            case 8:
                checkCode = "4";
                break;
            case 7:
                checkCode = "5";
                break;
            case 6:
                checkCode = "6";
                break;
            case 5:
                checkCode = "7";
                break;
            case 4:
                checkCode = "8";
                break;
            case 3:
                checkCode = "9";
                break;
            case 2:
                checkCode = "x";
                break;
            case 1:
                checkCode = "0";
                break;
            case 0:
                checkCode = "1";
                break;
        }
        return checkCode;
    }

    /**
     * 字符数组转换为对应整数数组
     */
    private static int[] toIntArray(char[] chars) throws NumberFormatException{
        // Each char is parsed on its own, so a non-digit throws NumberFormatException; every
        // caller has already passed isNumeric or built the string from digits.
        int[] digits = new int[chars.length];
        int k = 0;
        for (char temp : chars) {
            digits[k++] = Integer.parseInt(String.valueOf(temp));
        }
        return digits;
    }

}
