/*
 * Wraps every answer: success sets code 0 and the data but no message, and fail sets code 1 and
 * the message but no data.
 */
package com.calnelor.taxcode.api.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class BaseResponse<T> {

    @ApiModelProperty("返回码：0 成功，1 失败")
    private String code;

    @ApiModelProperty("返回信息")
    private String message;

    @ApiModelProperty("返回数据")
    private T data;

    public static <T> BaseResponse<T> success(T data) {
        BaseResponse<T> response = new BaseResponse<>();
        response.setCode("0");
        response.setData(data);
        return response;
    }

    /**
     * Typed by the caller, so one failure shape fits the response type of any endpoint.
     */
    public static <T> BaseResponse<T> fail(String message) {
        BaseResponse<T> response = new BaseResponse<>();
        response.setCode("1");
        response.setMessage(message);
        return response;
    }
}
