/*
 * Screen for choosing contacts to add to an existing group. initViews reads the group id and
 * GroupInfo from the launching intent and gives the GroupInfo to the list view. initData loads the
 * list and records checked contacts in mInviteMemberstest. The toolbar confirm action turns that
 * selection into an id array and sends it through the view model. On a successful response the
 * view model calls success, which returns result 777 and closes the screen.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info

import android.content.Intent
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean
import com.tencent.qcloud.tim.uikit.newinvistcontactlist.NewInviteContactListView
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.LogUtils

class GroupInviteMemeberActivity :BaseViewModelActivity<GroupInviteMemeberModule>() {



    /**
     * Current selection, in the order the contacts were checked. The listener keeps it free of
     * duplicates, and the confirm action reads it.
     */
    private var mInviteMemberstest: ArrayList<ContactItemBean> = ArrayList()
   override fun getLayoutID(): Int {

        return R.layout.layout_groupinvitememeber

    }

    override fun initToolBar() {

        setToolBarTitle("添加成员")

        // Confirm also runs when nothing is selected, and then sends an empty id array.
        setRightNaTitle("确定") {
            LogUtils.e("initToolBar", "initToolBar  " + mInviteMemberstest.size)
            // One slot per selected contact, filled in list order. For example, three selected
            // contacts fill indices 0 to 2.
            var asc = Array<String>(mInviteMemberstest.size ) {""}
            var i: Int = 0
            for (contactItemBean in mInviteMemberstest) {
                asc[i]=contactItemBean.id
                i++
            }
            LogUtils.e("initToolBar", "asc  " + asc.asList().toString())
            // Reads the lateinit stringExtra, so it throws if initViews has not set it yet.
            mViewModel.GroupjoinGroup(stringExtra,asc,::success  )
        }

    }
    /**
     * Passed as the view model's callback and run only on a successful join response.
     */
    fun success() {
        setResult(777)
        finish()

    }

    override fun initData() {
        loadcontacklist()



    }
    private fun loadcontacklist() {
        // Clearing first means a reload starts with no selection.
        mInviteMemberstest.clear()

        LogUtils.e("initToolBar"," mInviteMemberstest.clear();  "+mInviteMemberstest.size)

        findViewById<NewInviteContactListView>(R.id.groupinvite_memberlist).loadDataSource(1)



        findViewById<NewInviteContactListView>(R.id.groupinvite_memberlist).setOnnewinviteSelectChangeListener(object :NewInviteContactListView.OnnewinviteSelectChangedListener{
            override fun onSelectChanged(contact: ContactItemBean, selected: Boolean) {
                LogUtils.e("onCheckedChanged",contact.nickname+"    ---111--    "+selected)
                LogUtils.e("initToolBar","mInviteMemberstest  "+mInviteMemberstest.size)
                if (selected){
                    // The contains check uses ContactItemBean equality to stop a contact from
                    // being added twice.
                    if (!mInviteMemberstest.contains(contact)) {
                        mInviteMemberstest.add(contact)
                    }

                }else{
                    mInviteMemberstest.remove(contact)

                }
                // The title shows the selection count. For example, two checked contacts give
                // "确定（2）".
                if (mInviteMemberstest.size>0)
                    setRightNaTitle("确定（"+mInviteMemberstest.size+"）")
                else
                    setRightNaTitle("确定")
            }




        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun isOpenToolbar(): Boolean {
        return true
    }
    lateinit var stringExtra:String

    override fun initViews() {
         // The !! throws if "groupid" is missing. The cast on the next line throws if "groupinfo"
         // is absent or not a GroupInfo.
         stringExtra = intent.getStringExtra("groupid")!!
         val groupInfo=intent.getSerializableExtra("groupinfo") as GroupInfo

        setDataSource(groupInfo)

    }

    fun setDataSource(groupInfo: GroupInfo) {
        // The safe call skips the update when the list view is not found.
        findViewById<NewInviteContactListView>(R.id.groupinvite_memberlist)?.setGroupInfo(groupInfo)

    }
}
