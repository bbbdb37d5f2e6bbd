/*
 * Holds one page of UserEvaluateWithLikeCount comments and a hasMore flag for further paging.
 * hasMore is false unless set, which stops paging.
 */
package com.dordelor.travelnotes.model;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

/**获取动态的评论
 */
public class CommentListResponse extends BaseResponse {
  private List<UserEvaluateWithLikeCount> evaluateList;
  private boolean hasMore;

  public List<UserEvaluateWithLikeCount> getEvaluateList() {
    return evaluateList;
  }

  public void setEvaluateList(List<UserEvaluateWithLikeCount> evaluateList) {
    this.evaluateList = evaluateList;
  }

  public boolean isHasMore() {
    return hasMore;
  }

  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }
}
