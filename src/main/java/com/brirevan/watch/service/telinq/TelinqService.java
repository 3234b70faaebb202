package com.brirevan.watch.service.telinq;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.telinquiry.bean.TelinquiryEntity;

import java.util.List;

import rx.Observable;

/**
 * Description:智能电话手表各种查询业务逻辑接口类
 *             本接口所有类型方法的调用，返回值均为透传，表示的是发送指令的结果
 */
public interface TelinqService {
    /**
     * Description:发送话费查询指令
     *
     * @param watchId 手表wid
     * @return Observable<Object> 透传
     */
    Observable<Object> sendFeeRequestAsync(String watchId);

    /**
     * Description:发送套餐查询指令
     *
     * @param watchId 手表wid
     * @return Observable<Object> 透传
     */
    Observable<Object> sendTrafficRequestAsync(String watchId);

    /**
     * Description:发送自定义查询指令
     *
     * @param watchId 手表wid
     * @return Observable<Object> 透传
     */
    Observable<Object> sendCustomRequestAsync(String watchId, String instruction);

    /**
     * Description:添加记录
     *
     * @param entity
     * @return void
     */
    void addTelinqData(TelinquiryEntity entity);

    /**
     * Description:添加记录
     *
     * @param entity
     * @return Observable<Boolean>
     */
    Observable<Boolean> addTeliqDataAsync(TelinquiryEntity entity);

    /**
     * Description:删除信息
     *
     * @param entityList
     * @return void
     */
    void deleteTelinqData(List<TelinquiryEntity> entityList);

    /**
     * Description:查询查询记录
     *
     * @param watchId
     * @return Observable<List<TelinquiryEntity>>
     */
    Observable<List<TelinquiryEntity>> getTeliqDataAsync(String watchId);

    /**
     * Description: 根据watchId和请求类型查询查询记录
     *
     * @param watchId
     * @param reqType
     * @return Observable<List<TelinquiryEntity>> 查询结果
     */
    Observable<List<TelinquiryEntity>> selectTelinqDataAsync(String watchId, int reqType);


    /**
     * Description: 添加一条智能电话手表存储的指令数据
     *
     * @param watchId
     * @param instruction 指令字符串
     * @param reqType 指令类型
     */
    boolean addInstruction(String watchId, String instruction,int reqType);

    /**
     * Description: 添加一条异步执行智能电话手表存储的指令数据
     *
     * @param watchId
     * @param instruction 指令字符串
     * @param reqType 指令类型
     */
    Observable<Boolean> addInstructionAsync(String watchId, String instruction,int reqType);

    /**
     * Description: 查询智能手表是否存在未执行完的相同指令,如果没有ADD,有的话返回false
     *
     * @param watchId
     * @param instruction
     * @return boolean
     */
    boolean addInstructionUniqueType(String watchId, String instruction,int reqType);

    /**
     * Description: 查询智能手表是否存在未执行完的相同指令,如果没有ADD
     *
     * @param watchId
     * @param instruction
     * @return boolean
     */
    Observable<Boolean> addInstructionUniqueTypeAsync(String watchId, String instruction,int reqType);

    /**
     * Description: 获取智能手表存储的指令数量
     *
     * @param watchId
     * @return int 指令条数
     */
    int getMaxWatchSN(String watchId);

    /**
     * Description: 异步获取智能手表存储的指令数量
     *
     * @param watchId
     */
    Observable<Integer> getMaxWatchSNAsync(String watchId);

    /**
     * 获取最第一条watchSN的指令相对应的内容
     *
     * @param watchId
     * @return String 第一条指令内容
     */
    String getInstructionFirst(String watchId, int instructionType);

    /**
     * 打开界面的时候，异步的
     * 获取最第一条watchSN的指令相对应的内容
     *
     * @param watchId
     * @return Observable<String>
     */
    Observable<String> getInstrunctionFirstAsync(String watchId,int instructionType);

    /**
     * 通过指令类型获取智能手表在本地存储的对应的所有指令
     *
     * @param watchId
     * @return List<String> 所对应的所有指令
     */
    List<String> getInstructionList(String watchId, int instructionType);

    /**
     * 异步的
     * 通过指令类型获取智能手表在本地存储的对应的所有指令
     *
     * @param watchId
     * @param instructionType 指令类型
     * @return Observable<List<String>> 所对应的所有指令
     */
    Observable<List<String>> getInstructionListAsync(String watchId, int instructionType);

    /**
     * 异步的获取watchId中相对应的数据
     *
     * @param watchId 手表ID
     * @param listener OnGetDataListener查询回调接口
     */
    void getLastDataAsync(String watchId, OnGetDataListener listener);

    /**
     * Callback for getLastDataAsync: onSucess reports success and onError passes on the HTTP
     * failure with its code wrapper.
     */
    interface OnGetDataListener{
        void onSucess();
        void onError(HttpBusinessException exception, CodeWapper wapper);
    }
}
