package com.obvotix.jiaxin.home.data;

/**
 * The verification code part of VerifyCodeInfoWrapper. Nothing reads its fields.
 */
public class VerifyCodeInfo {
}
