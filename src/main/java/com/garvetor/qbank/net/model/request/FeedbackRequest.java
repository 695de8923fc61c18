/*
 * Adds the feedback text to the parameters inherited from TokenOnlyRequest.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 意见反馈
 */
public class FeedbackRequest extends TokenOnlyRequest {
    public String feedbackContent;
}
