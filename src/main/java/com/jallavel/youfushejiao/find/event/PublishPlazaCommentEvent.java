/*
 * Holds the data for one comment event: an int type, the target account's id, name and face, two
 * ids named mlv1Id and mlv2Id, a RecyclerView and a list of level-3 message beans. The full
 * constructor fills every field, while the two-argument one sets only the type and mlv1Id. Every
 * field has a getter and a setter, so a receiver can read or replace any of them after
 * construction.
 */
package com.jallavel.youfushejiao.find.event;

import androidx.recyclerview.widget.RecyclerView;

import com.jallavel.youfushejiao.find.bean.CommentDetailsBean;

import java.util.List;

public class PublishPlazaCommentEvent {
  private  int type;
  private  String toAccount;
  private  String toAccountName;
  private  String toAccountFace;
  private  String mlv1Id;
  private  String mlv2Id;
    /**
     * The view is held by reference, not copied, so a reader of the event acts on the same
     * RecyclerView instance the sender passed in.
     */
    private RecyclerView mRecyclerView;
    private List<CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean> mSquareMessagelv3VOListBeans;


    public String getToAccountName() {
        return toAccountName;
    }

    public void setToAccountName(String toAccountName) {
        this.toAccountName = toAccountName;
    }

    public String getToAccountFace() {
        return toAccountFace;
    }

    public void setToAccountFace(String toAccountFace) {
        this.toAccountFace = toAccountFace;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    /**
     * toName and toFace are stored in toAccountName and toAccountFace. The list is stored as
     * given, so later changes to it by either side show through the getter.
     */
    public PublishPlazaCommentEvent(int type, String toAccount, String toName, String toFace, String mlv1Id, String mlv2Id, RecyclerView mRecyclerView, List<CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean> mSquareMessagelv3VOListBeans) {
        this.type = type;

        this.toAccount = toAccount;
        this.toAccountName = toName;
        this.toAccountFace = toFace;
        this.mlv1Id = mlv1Id;
        this.mlv2Id = mlv2Id;
        this.mRecyclerView = mRecyclerView;
        this.mSquareMessagelv3VOListBeans = mSquareMessagelv3VOListBeans;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves toAccount, the name, face, mlv2Id, the view and the list null until setters fill
     * them, so a receiver of an event built here must check them before use.
     */
    public PublishPlazaCommentEvent(int type, String mlv1Id) {
        this.type = type;

        this.mlv1Id = mlv1Id;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public List<CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean> getSquareMessagelv3VOListBeans() {
        return mSquareMessagelv3VOListBeans;
    }

    public void setSquareMessagelv3VOListBeans(List<CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean> mSquareMessagelv3VOListBeans) {
        this.mSquareMessagelv3VOListBeans = mSquareMessagelv3VOListBeans;
    }

    public String getMlv2Id() {
        return mlv2Id;
    }

    public void setMlv2Id(String mlv2Id) {
        this.mlv2Id = mlv2Id;
    }

    public String getMlv1Id() {
        return mlv1Id;
    }

    public void setMlv1Id(String mlv1Id) {
        this.mlv1Id = mlv1Id;
    }
}
