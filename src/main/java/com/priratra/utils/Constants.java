/*
 * Holds the app's server endpoints as full URL strings, each formed by appending an /api/... path
 * to one base address, plus three plain key names. The Chinese section comments group them into
 * login, approval flow, certificate, finance, attendance, contacts, meeting and article areas.
 * Nothing here runs; callers read the strings directly.
 */
package com.priratra.utils;

/**
 * As interface fields these are implicitly public, static and final, and each is a compile-time
 * constant, so the compiler copies its value into every class that reads it; after editing URL or
 * a path, rebuild every user, not just this file.
 */
public interface Constants {
    // 接口地址
    String URL = "http://test-esoa.example";
    // 记录session_key的变量
    String SESSION_KEY = "SESSION_KEY";
    // 记录用户名的变量
    String USER_NAME = "USER_NAME";
    /**
     * Like SESSION_KEY and USER_NAME, its value is simply its own name spelled as text; it is a
     * label for looking up a stored value, not an endpoint, and does not include URL.
     */
    String EXPIRE_TIME = "EXPIRE_TIME";

    // 文件上传地址
    String FILE_UP_LOADAPP = URL + "/api/index/fileuploadapp";
    // 首页轮播图
    String APP_BANNER = URL + "/api/index/app_banner";
    /**
     * SIGNET_DETAILAPPROVE2 on the next line is a different route (detailuseApprove), so the
     * numeric suffix does not mark a second version of this same call.
     */
    String SIGNET_DETAILAPPROVE = URL + "/api/signet/detailapprove";
    String SIGNET_DETAILAPPROVE2 = URL + "/api/signet/detailuseApprove";
    String CERTIFYBOOK_APPROVE = URL + "/api/certifybook/approve";
    // 获取资信有效率 比例
    String CERTIFYBOOK_GETCREDITVALID=URL+"/api/certifybook/getcreditvalidpercent";
    // 获取保证金比例
    String CERTIFYBOOK_GETBAILPRICE=URL+"/api/certifybook/getBailPrice";
    String CERTIFYBOOK_DETAIL = URL + "/api/certifybook/detail";
    //无流程用印详情
    String SIGNET_DETAIL = URL + "/api/signet/detail";
    /**
     * One of several getnodestatus routes; the module prefix (signet, finance, attendance) decides
     * which server handler answers, so pick the constant by module, not by name alone.
     */
    String SIGNET_GETNODESTATUS = URL + "/api/signet/getnodestatus";
    String SIGNET_SIGNETUSE = URL + "/api/signet/signetuse";
    String SIGNET_DETAILUSE = URL + "/api/signet/detailuse";
    String SIGNET_INDEX = URL + "/api/signet/index";
    ///////////////////////////////////////////////////////////
    String INDEX_LOGOUT = URL + "/api/index/logout";
    // 登录接口
    String LOGIN = URL + "/api/index/login";
    // 获取消息接口
    String SET_READ = URL + "/api/notify/setread";
    // 通讯录
    String GET_JOIN_USER = URL + "/api/dept/getuser";
    // 审批流接口
    String GET_FLOW_WORK_PENDING = URL + "/api/flowwork/pending";
    String GET_FLOW_WORK_PROCESSED = URL + "/api/flowwork/processed";
    String GET_FLOW_WORK_READING = URL + "/api/flowwork/reading";
    /**
     * CENTER lives under /api/flowwork like the pending, processed and reading lists beside it,
     * despite its generic name.
     */
    String CENTER = URL + "/api/flowwork/center";
    /**
     * Requests flowread, not a count path; only the string is sent, so the name does not describe
     * the route.
     */
    String FLOWNOTIFY_COUNT = URL + "/api/flowwork/flowread";
    String FLOWWORK_CANCELFLOW = URL + "/api/flowwork/cancelflow";
    // 税单管理
    String SETTLEMENT = URL + "/api/finance/settlement";
    String GETCOMPANY = URL + "/api/finance/getcompany";
    /**
     * The path keeps the mixed case searcheVidence; the string is sent exactly as written, so keep
     * its case when editing.
     */
    String SEARCHE_VIDENCE = URL + "/api/finance/searcheVidence";
    // 借款申请
    String GET_LOAN_APP = URL + "/api/finance/loanApp";
    String GET_LOAN_START = URL + "/api/finance/loanstart";
    /**
     * Filed under the loan section but points at the flowwork module, like the approval constants
     * above.
     */
    String GET_FLOW_COUNT = URL + "/api/flowwork/flowcount";
    // 合同申请
    String GET_CONTRACTNODETAIL = URL + "/api/finance/getContractnodetail";
    // 备份书籍报损
    String BACKLIBRARY_APPROVE = URL + "/api/backlibrary/approve";
    String BACKLIBRARY_DETAIL = URL + "/api/backlibrary/detail";
    // 汽车申购
    // 获取所有节点状态
    String GET_NODES_STATUS = URL + "/api/finance/getnodestatus";
    String CARAPPLICATION_APPROVE = URL + "/api/carapplication/approve";
    String CARAPPLICATION_APPROVEYC = URL + "/api/carapplication/approveyc";
    String CARAPPLICATION_SUBMITYD = URL + "/api/carapplication/submityd";
    /**
     * Sits among the car application constants yet targets /api/flowwork/myflow, the flowwork
     * module's own list.
     */
    String GET_FLOW_APPLY_FOR = URL + "/api/flowwork/myflow";
    String CARAPPLICATION_DETAIL = URL + "/api/carapplication/detail";
    // 证照转移表申请
    String TRANSFER_DETAIL = URL + "/api/transfer/detail";
    String TRANSFER_APPROVE = URL + "/api/transfer/approve";
    // 合同申请
    String BUSINESS_CONTRACT = URL + "/api/business/contract";
    String BUSINESS_CONTRACT_DETAIL = URL + "/api/business/detailapp";
    // 其他合同
    String OTHER_CONTRACT = URL + "/api/other/contract";
    String OTHER_DETAILAPP = URL + "/api/other/detailapp";
    // 租借证照
    String BORROWTAX_DETAIL = URL + "/api/borrowtax/detail";
    String BORROWTAX_APPROVE = URL + "/api/borrowtax/approve";
    // 领用证照申请表
    String PAYTAX_DETAIL = URL + "/api/paytax/detail";
    String BORROWTAX_CONFIRMDATA = URL + "/api/borrowtax/confirmdate";
    String BORROWTAX_APPROVECB = URL + "/api/borrowtax/approvecb";
    String BORROWTAX_APPROVEQA = URL + "/api/borrowtax/approveqa";
    /**
     * Uses approveconfirmdate, while the borrowtax and replayborrow counterparts use plain
     * confirmdate; the constant names line up but the paths do not.
     */
    String PAYTAX_CONFIRMDATA = URL + "/api/paytax/approveconfirmdate";
    String PAYTAX_APPROVECB = URL + "/api/paytax/approvecb";
    String PAYTAX_APPROVE = URL + "/api/paytax/approve";
    String PAYTAX_SUBMITQA = URL + "/api/paytax/submitqa";
    // 借款归还申请单
    String REPLAYBORROW_DETAIL = URL + "/api/replayborrow/detail";
    String REPLAYBORROW_CONFIRMDATA = URL + "/api/replayborrow/confirmdate";
    String REPLAYBORROW_APPROVECB = URL + "/api/replayborrow/approvecb";
    String REPLAYBORROW_APPROVE = URL + "/api/replayborrow/approve";
    String REPLAYBORROW_APPROVEQA = URL + "/api/replayborrow/approveqa";
    // 一站式借款申请单
    String PAYBORROW_APPROVE = URL + "/api/payborrow/approve";
    String PAYBORROW_APPROVECB = URL + "/api/payborrow/approvecb";
    String PAYBORROW_APPROVEQA = URL + "/api/payborrow/approveqa";
    /**
     * Its value is the replayborrow route, identical to REPLAYBORROW_CONFIRMDATA, so both
     * constants send requests to the same handler.
     */
    String PAYBORROW_CONFIRMDATA = URL + "/api/replayborrow/confirmdate";
    String PAYBORROW_DETAIL = URL + "/api/payborrow/detail";
    // 获取总公司名称
    String BANKBRANCH = URL + "/api/finance/bankbranch";
    // 小件托运申请S
    String SHIPPINGORDER_DETAIL = URL + "/api/shippingorder/detail";
    /**
     * The SPCIAL names stand as spelled in Java; their paths read specialdetail and specialstart
     * in full.
     */
    String SHIPPINGORDER_SPCIALDETAIL = URL + "/api/shippingorder/specialdetail";
    String SHIPPINGORDER_SPCIALSTART = URL + "/api/shippingorder/specialstart";
    String SHIPPINGORDER_APPROVECC = URL + "/api/shippingorder/approvecc";
    String SHIPPINGORDER_APPROVECA = URL + "/api/shippingorder/approveca";
    String SHIPPINGORDER_APPROVE = URL + "/api/shippingorder/approve";
    String SHIPPINGORDER_APPROVEYB = URL + "/api/shippingorder/approveyb";
    String SHIPPINGORDER_APPROVECB = URL + "/api/shippingorder/approvecb";
    String SHIPPINGORDER_APPROVEYC = URL + "/api/shippingorder/approveyc";
    // 权限变更单
    String REVISED_APPROVE = URL + "/api/revised/approve";
    String REVISED_APPROVECC = URL + "/api/revised/approvecc";
    String REVISED_DETAIL = URL + "/api/revised/detail";
    String REVISED_APPROVECB = URL + "/api/revised/approvecb";
    String REVISED_APPROVEQA = URL + "/api/revised/approveqa";
    String REVISED_APPROVEYA = URL + "/api/revised/approveya";
    // 销卡
    String REVOKECARD_APPROVE = URL + "/api/revokecard/approve";
    String REVOKECARD_APPROVECC = URL + "/api/revokecard/approvecc";
    String REVOKECARD_DETAIL = URL + "/api/revokecard/detail";
    // 车辆用印
    String ADMINISTRATION_CAR = URL + "/api/administration/car";
    String DETAIL_APP_CAR = URL + "/api/administration/detailapp";
    // 风险改善措施完成情况反馈单
    String DANGERCONTROL_DETAIL = URL + "/api/dangercontrol/detail";
    String DANGERCONTROL_APPROVE = URL + "/api/dangercontrol/approve";
    String DANGERCONTROL_APPROVEDC = URL + "/api/dangercontrol/approvedc";
    String DANGERCONTROL_GETINFO = URL + "/api/dangercontrol/getinfo";
    String DANGERCONTROL_GETWORKFLOWDANGER = URL + "/api/dangercontrol/getwrokflowdanger";
    // 参与展会申请
    String EXHIBITION_DETAIL = URL + "/api/exhibition/detail";
    String EXHIBITION_APPROVE = URL + "/api/exhibition/approve";
    // 业务印章
    String CERTIFYBOOK_CHANGECERTIFY = URL + "/api/certifybook/changeCertify";
    String CERTIFYBOOK_CONFIRMDATA = URL + "/api/certifybook/confirmdate";
    /**
     * Paths in the certifybook group mix word order and case (yalsapprove, submitCB, ccapprove for
     * SUBMITCC); each string, not its constant name, defines the route.
     */
    String CERTIFYBOOK_APPROVEYALS = URL + "/api/certifybook/yalsapprove";
    String CERTIFYBOOK_SPECIALDETAIL = URL + "/api/certifybook/specialDetail";
    String CERTIFYBOOK_SPECIALSTART = URL + "/api/certifybook/specialStart";
    String CERTIFYBOOK_EDITCONTENT = URL + "/api/certifybook/editcontent";
    String CERTIFYBOOK_EDITCONTENTDETAIL = URL + "/api/certifybook/editcontentdetail";
    String CERTIFYBOOK_EDITAPPROVE = URL + "/api/certifybook/editapprove";
    String CERTIFYBOOK_SUBMITCB = URL + "/api/certifybook/submitCB";
    String CERTIFYBOOK_SUBMITQA = URL + "/api/certifybook/submitQA";
    String CERTIFYBOOK_SUBMITCC = URL + "/api/certifybook/ccapprove";
    String CERTIFYBOOK_SUBMITYA = URL + "/api/certifybook/submitYA";
    // 回款管理
    String GET_CARDETAIl = URL + "/api/finance/getCardetail";
    String GET_CARLIST = URL + "/api/finance/getcarlist";
    /**
     * The password and verification-code routes from here down live under /api/index, not under
     * the finance module of the surrounding section.
     */
    String GET_BACK_PWD = URL + "/api/index/get_back_pwd";
    String GET_CHECK_PWD = URL + "/api/index/changepwd";
    String GET_CODE = URL + "/api/index/getcode";
    String GET_CHECK_CODE = URL + "/api/index/checkcode";

    // 通讯录
    // 搜索用户
    String MAILLIST_SEARCH_USER = URL + "/api/dept/searchUser";
    // 获取用户联系方式(藏book)
    String MAILLIST_COLLECTION = URL + "/api/dept/collection";
    // 获取用户联系方式(藏book)集合
    String MAILLIST_COLLECTION_LIST = URL + "/api/dept/collectionlist";
    // 查询子部门以及部门用户
    String MAILLIST_CHILDEREN = URL + "/api/dept/mailchildren";
    String MAILLIST_USER_INFO = URL + "/api/dept/mailuserinfo";
    String MAILLIST = URL + "/api/dept/maillist";

    // 会议室预约
    String RESERVATION_INDEX = URL + "/api/meeting/reservation_index";
    String ADD_RESERVATION = URL + "/api/meeting/add_reservation";
    /**
     * MY_RESERVTION stands as spelled in Java; its path is my_reservation, with underscores like
     * the other meeting routes.
     */
    String MY_RESERVTION = URL + "/api/meeting/my_reservation";

    // 文章
    String ARTICLE_INDEX = URL + "/api/article/index";
    String ARTICLE_DETAIL = URL + "/api/article/detail";
    String ARTICLE_ONE_SUGGEST = URL + "/api/article/one_suggest";
    /**
     * An article route, separate from the meeting reservation endpoints above.
     */
    String ARTICLE_RESERVATION = URL + "/api/article/reservation";

    // 考勤相关接口
    String GET_NODESTATUS = URL + "/api/attendance/getnodestatus";
    /**
     * Same string as GET_NODESTATUS above and GET_NODESTAUS_DETAIL below; all three reach one
     * attendance route, so a path change must be made to each.
     */
    String ATTENDANCE_GETNODESTATUS = URL + "/api/attendance/getnodestatus";
    // 获取正常签到列表
    String ANDROID_INDEX = URL + "/api/android/index";
    // 正常签到（保存签到）
    String APP_SIGNL = URL + "/api/sign/appSign";
    // 外勤签到
    String CHECK_SIGNL = URL + "/api/sign/checkSign";
    // 外勤签到和正常签到详情
    String NORMAL_DETAIL = URL + "/api/sign/normal_detail";
    // 外勤签到审批流程
    String NORMAL_OUT_DETAIL = URL + "/api/sign/outside_detail";
    // 异常收集详情
    String SIGN_ABNORMAL_DETAIL = URL + "/api/other/abnormaldetailapp";
    /**
     * Starting an abnormal-sign record goes through the other module, paired with
     * SIGN_ABNORMAL_DETAIL above, not through the sign module.
     */
    String SIGN_ABNORMAL = URL + "/api/other/abnormalstart";
    // 获取黑板快讯消息
    String GET_ADVETIPS = URL + "/api/notify/getadvetips";
    // 获取审批信息
    String GET_FLOWTIPS = URL + "/api/notify/getflowtips";
    // 获取会议提醒
    String GET_MEETINGTIPS = URL + "/api/notify/getmeetingtips";
    // 加班详情
    String OVER_TIME_DETAIL_APP = URL + "/api/attendance/overtimedetailapp";
    // 查询我的请假-List
    String ATTENDACE_LESVELIST = URL + "/api/attendance/leavelist";
    //根据Model和Month查询当前用户的EmpSerial（迟到、早退、外勤签到）
    String GET_DAY_NUM = URL + "/api/attendance/getdaynum";
    //查询我的考勤
    String ATTENDACE_MYATTENDANCE = URL + "/api/attendance/myattendance";
    //查询我的加班-List
    String ATTENDACE_OVERTIMELIST = URL + "/api/attendance/overtimelist";
    //查询我的出差-List
    String ATTENDACE_BUSINESSTRAVELLIST = URL + "/api/attendance/businesstravellist";
    //加班审核
    String OVER_TIME_APPROVE = URL + "/api/attendance/overtimeapprove";
    //查询我的积分-List
    String ATTENDACE_MYSCORELIST = URL + "/api/attendance/myscorelist";
    //加班
    String OVER_TIME = URL + "/api/attendance/overtimesave";
    //出差
    String BUSONESS_TARAVEL = URL + "/api/attendance/businesstravel";
    //出差审核
    String BUINESSTRAVEL_APPROVE = URL + "/api/attendance/businesstravelapprove";
    //请假审核
    String LEAVE_APPROVE = URL + "/api/attendance/leaveapprove";
    //出差详情
    String BUSONESS_DETAIL = URL + "/api/attendance/businesstraveldetail";
    // 请假详情
    String ATTENDANCE_DETAIL = URL + "/api/attendance/detailapp";
    //保存请假
    String ATTENDANCE_LEAVE = URL + "/api/attendance/leave";
    //获取员工考核积分
    String ATTENDANCE_STAFFSCORE = URL + "/api/attendance/staffscore";
    //获取员工考核积分审批单
    String ATTENDANCE_STAFFSCOREAPPROVE = URL + "/api/attendance/staffscoreapprove";
    //获取员工考核积分详情
    String ATTENDANCE_STAFFSCOREDETAIL = URL + "/api/attendance/staffscoredetail";
    // 获取节点状态
    String GET_NODESTAUS_DETAIL = URL + "/api/attendance/getnodestatus";

    // 现金流
    String GET_GOODSCAR = URL + "/api/finance/getgoodscar";
    //发货单
    String GET_SHIPPINGORDER = URL + "/api/finance/getshippingorder";
    //发货单详情
    String GET_SHIPPINGORDER_DETAIL = URL + "/api/finance/getshippingorderdetailapp";
    //回款记录
    String CHECKGOODS = URL + "/api/finance/checkgoodsb2b";

    // 获取有协助扣款的订单
    String CHECKOUT_USERD = URL + "/api/finance/checkOutuserd";
    // 差旅报销相关
    String FINANCE_TRAVEL = URL + "/api/finance/travel";
    /**
     * Several modules expose a detailapp route (finance, business, other, administration,
     * attendance); only the module prefix tells them apart.
     */
    String FINANCE_DEATAIL_APP = URL + "/api/finance/detailapp";
    String FINANCE_APPROVE = URL + "/api/finance/financeApprove";
    // 保存一站式借款申请单
    String PAY_MENT_APP = URL + "/api/finance/paymentApp";
    String PAY_MENT_START = URL + "/api/finance/paymentstart";

    // 获取通知数量
    String GET_NOTIFYNUM = URL + "/api/notify/getnotifynum";
    // 报销政策
    String REIMBURSEMENT_INDEX = URL + "/api/reimbursement/index";
    /**
     * The path ends in detailApp with a capital A, unlike the all-lowercase detailapp routes of
     * other modules.
     */
    String REIMBURSEMENT_DETAIL = URL + "/api/reimbursement/detailApp";
}
