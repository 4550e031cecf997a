/*
 * Gives each form check a plain yes or no from the field's text. The number checks share one
 * mobile number rule, and the card, PIN and code checks are whole-string regular expressions, so
 * spaces or dashes inside the value fail.
 */
package com.brabera.util;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks on form fields; each looks at the trimmed text only and sets nothing on the view.
 */
public class InputTextValidator {

    private static String text(EditText editText) {
        // Trimming means leading and trailing spaces never count, so a field holding only spaces
        // is treated as empty.
        return editText.getText().toString().trim();
    }

    public static boolean hasText(EditText editText) {
        return text(editText).length() > 0;
    }

    /**
     * First and last name, separated by a space.
     */
    public static boolean checkFullName(EditText editText) {
        // Splits on runs of whitespace after trimming: "first  last" gives 2 parts and passes, a
        // single word gives 1 and fails, and empty text gives one empty part and fails.
        return text(editText).split("\\s+").length >= 2;
    }

    public static boolean validateEmail(EditText editText) {
        return validateEmail(text(editText));
    }

    public static boolean validateEmail(String email) {
        // matches needs the whole trimmed text to fit the platform's email pattern, not just a
        // part of it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Ten-digit mobile number starting with 6 to 9.
     */
    public static boolean validatePhoneNumber(String phone) {
        // String.matches anchors the whole input: "9876543210" passes, while "+919876543210" and
        // "5876543210" fail.
        return phone != null && phone.trim().matches("[6-9][0-9]{9}");
    }

    public static boolean validatePhone(EditText editText) {
        return validatePhoneNumber(text(editText));
    }

    public static boolean validateNumber(EditText editText) {
        return validatePhoneNumber(text(editText));
    }

    public static boolean validatePassword(EditText editText) {
        return text(editText).length() >= 6;
    }

    /**
     * At most 500 characters, the limit the contact form counts down from.
     */
    public static boolean validateComment(EditText editText) {
        int length = text(editText).length();
        // Empty text fails as well, so the comment is required; 501 characters fail.
        return length > 0 && length <= 500;
    }

    public static boolean validateCard(EditText editText) {
        // Only the digit count, 12 to 19, is checked.
        return text(editText).matches("[0-9]{12,19}");
    }

    public static boolean validateSixteenDigitsCard(EditText editText) {
        return text(editText).matches("[0-9]{16}");
    }

    public static boolean validatePin(EditText editText) {
        // Accepts 4 to 8 digits: "12345" passes, "12a4" fails.
        return text(editText).matches("[0-9]{4,8}");
    }

    public static boolean validatePCMilesMorePin(EditText editText) {
        return text(editText).matches("[0-9]{4}");
    }

    public static boolean validatePromoCode(EditText editText) {
        return text(editText).matches("[A-Za-z0-9]{3,20}");
    }
}
