package com.brirevan.watch.service.telinq.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.telinq.Instruction;
import com.brirevan.watch.dao.telinq.InstructionDao;
import com.brirevan.watch.dao.telinq.Telinq;
import com.brirevan.watch.dao.telinq.TelinqDao;
import com.brirevan.watch.net.watch.http.telinq.TelinqHttpServiceProxy;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.telinq.TelinqService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.telinquiry.bean.TelinquiryEntity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 话费查询服务
 */
public class TelinqServiceImpl extends BusinessService implements TelinqService {

    private TelinqDao telinqDao;
    private InstructionDao instructionDao;
    private TelinqHttpServiceProxy telinqHttpServiceProxy;

    private TelinqServiceImpl(Context context) {
        super(context);
        this.telinqDao = new TelinqDao(context);
        this.instructionDao = new InstructionDao(context);
        this.telinqHttpServiceProxy = new TelinqHttpServiceProxy(this.context);
    }

    public static TelinqService getTelinqService(Context context) {
        return (TelinqService) ServiceFactory.getBusinessService(context, TelinqServiceImpl.class);
    }

    @Override
    public Observable<Object> sendTrafficRequestAsync(String watchId) {
        return telinqHttpServiceProxy.sendTrafficRequest(watchId);
    }

    /**
     * 家长的手机异步发送话费查询指令到手表
     *
     * @param watchId   手表
     * @return
     */
    @Override
    public Observable<Object> sendFeeRequestAsync(String watchId) {
        return telinqHttpServiceProxy.queryTelinqType1(watchId);
    }

    /**
     * 通过Http异步请求获取话费查询的数据
     *
     * @param watchId   手表
     */
    @Override
    public Observable<List<TelinquiryEntity>> selectTelinqDataAsync(String watchId, int createTime) {
        return telinqHttpServiceProxy.select(watchId, createTime);
    }

    /**
     * 发送查询话费的指令给手表
     *
     * @param watchId       手表
     * @param instruction   指令
     * @return
     */
    @Override
    public Observable<Object> sendCustomRequestAsync(String watchId, String instruction) {
        return telinqHttpServiceProxy.sendCustomRequest(watchId, instruction);
    }

    /**
     * 根据手表id查询对应的话费数据
     *
     * @param watchId   手表id
     * @return
     */
    @Override
    public Observable<List<TelinquiryEntity>> getTeliqDataAsync(String watchId) {
        //入参校验
        String accountId = AccountUtil.getMobileId(context);
        // Returns null rather than an Observable when either id is empty, so callers must
        // null-check before subscribing; the account id comes from the logged-in mobile.
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(accountId)) {
            return null;
        }

        return telinqDao.queryTelinqObser(watchId, accountId)
                .map(new Func1<List<Telinq>, List<TelinquiryEntity>>() {
                    @Override
                    public List<TelinquiryEntity> call(List<Telinq> telinqs) {
                        return NetModelConvert.telinqListToTelinquiryEntities(telinqs);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void addTelinqData(TelinquiryEntity telinquiryEntity) {
        Telinq telinq = NetModelConvert.telinquiryEntityToTelinq(telinquiryEntity, AccountUtil.getMobileId(
                context));
        // The last-query time is saved only after the insert succeeds, so a failed insert leaves
        // the newer-than check in getLastDataAsync unchanged and the same record can be retried.
        if (this.telinqDao.create(telinq)) {
            SharedTool.getInstance(context).saveCheckFareLastTime(telinquiryEntity.getCreateTime(),
                    telinquiryEntity.getWatchId());
            LogUtil.i("add telina data success:" + telinq);
        } else {
            LogUtil.e("add Telinq data fail.");
        }
    }

    @Override
    public Observable<Boolean> addTeliqDataAsync(TelinquiryEntity telinquiryEntity) {
        Telinq telinq = NetModelConvert.telinquiryEntityToTelinq(telinquiryEntity, AccountUtil.getMobileId(
                context));
        // Unlike addTelinqData, this path does not update the saved last-query time.
        return telinqDao.createObser(telinq)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取WatchSN的最大值
     * 如果最大的telinquiry数据为空，则返回0
     *
     * @param watchId   手表对应的id
     * @return int
     */
    @Override
    public int getMaxWatchSN(String watchId) {
        String accountId = AccountUtil.getMobileId(context);

        Telinq telinq = telinqDao.queryTelinqForMaxWatchSN(watchId, accountId);

        // No stored record for this watch and account gives 0, which addIfNewer treats as an empty
        // table.
        if (telinq == null) {
            return 0;
        }

        return telinq.getWatchSN();
    }

    @Override
    public Observable<Integer> getMaxWatchSNAsync(String watchId) {
        String accountId = AccountUtil.getMobileId(context);

        return telinqDao.queryTelinqForMaxWatchSNObser(watchId, accountId)
                .map(new Func1<Telinq, Integer>() {
                    @Override
                    public Integer call(Telinq telinq) {
                        // Maps a missing record to 0, the same as the synchronous getMaxWatchSN.
                        if (telinq == null) {
                            return 0;
                        }
                        return telinq.getWatchSN();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 删除数据库中话费查询的数据
     *
     * @param telinqDatas   要删除的话费数据的相关信息
     */
    @Override
    public void deleteTelinqData(List<TelinquiryEntity> telinqDatas) {
        // Entities are converted with the current account id, so deletion matches records under
        // that account.
        List<Telinq> deletes = NetModelConvert.telinquiryEntityListToTelinqs(telinqDatas, AccountUtil.getMobileId(
                context));

        telinqDao.deleteForBatch(deletes);
    }

    /**
     * 查询数据库中的的指令
     *
     * @param watchId       手表id
     * @param instruction   指令类型
     * @return
     */
    @Override
    public List<String> getInstructionList(String watchId, int instruction) {
        List<Instruction> instructionList = instructionDao.queryInstruction(watchId, instruction);
        // Null and empty results both give null, not an empty list, so callers must check for
        // null.
        if (instructionList == null || instructionList.isEmpty()) {
            return null;
        }

        int size = instructionList.size();
        List<String> instructions = new ArrayList<>();
        // Walks the DAO result from last to first, so the returned strings are in reverse of the
        // query order.
        for (int i = size - 1; i >= 0; i--) {
            instructions.add(instructionList.get(i).getInstruction());
        }

        return instructions;
    }

    @Override
    public Observable<List<String>> getInstructionListAsync(String watchId, int instruction) {
        return instructionDao.queryInstructionObser(watchId, instruction)
                .map(new Func1<List<Instruction>, List<String>>() {
                    @Override
                    public List<String> call(List<Instruction> instructions) {
                        // Same null-for-empty and reversed order as getInstructionList.
                        if (instructions == null || instructions.isEmpty()) {
                            return null;
                        }

                        int size = instructions.size();
                        List<String> res = new ArrayList<>();
                        for (int i = size - 1; i >= 0; i--) {
                            res.add(instructions.get(i).getInstruction());
                        }
                        return res;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public boolean addInstruction(String watchId, String instruction, int type) {
        Instruction data = new Instruction();
        data.setWatchId(watchId);
        data.setInstruction(instruction);
        data.setCreateTime(System.currentTimeMillis());
        data.setType(type);

        // The type is passed both on the record and as a separate DAO argument.
        return instructionDao.create(data, type);
    }

    @Override
    public Observable<Boolean> addInstructionAsync(String watchId, String instruction, int type) {
        Instruction data = new Instruction();
        data.setWatchId(watchId);
        data.setInstruction(instruction);
        data.setCreateTime(System.currentTimeMillis());
        data.setType(type);

        return instructionDao.createObser(data, type)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public String getInstructionFirst(String watchId, int type) {
        Instruction instruction = instructionDao.queryFirst(watchId, type);
        if (instruction != null) {
            return instruction.getInstruction();
        }
        return null;
    }

    @Override
    public Observable<String> getInstrunctionFirstAsync(String watchId, int type) {
        return instructionDao.queryFirstObser(watchId, type)
                .map(new Func1<Instruction, String>() {
                    @Override
                    public String call(Instruction instruction) {
                        if (instruction != null) {
                            return instruction.getInstruction();
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 新建指令，每种类型的指令只保留一条
     *
     * @param watchId   手表对应的id
     * @param instruction   指令
     * @param type   新建的指令类型
     * @return
     */
    @Override
    public boolean addInstructionUniqueType(String watchId, String instruction, int type) {
        Instruction data = new Instruction();
        data.setWatchId(watchId);
        data.setInstruction(instruction);
        data.setCreateTime(System.currentTimeMillis());
        data.setType(type);

        // The DAO is given the watch id and type so only one instruction per type is kept, per the
        // method's own doc comment.
        return instructionDao.createUniqueType(data, watchId, type);
    }

    @Override
    public Observable<Boolean> addInstructionUniqueTypeAsync(String watchId, String instruction, int type) {
        Instruction data = new Instruction();
        data.setWatchId(watchId);
        data.setInstruction(instruction);
        data.setCreateTime(System.currentTimeMillis());
        data.setType(type);

        return instructionDao.createUniqueTypeObser(data, watchId, type)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 用于拉取查询的最后一条数据
     *
     * @param watchId 手表id
     */
    @Override
    public void getLastDataAsync(final String watchId, final OnGetDataListener listener) {
        // Passes 1 as the createTime argument to select; only the last element of the returned
        // list is considered.
        telinqHttpServiceProxy.select(watchId, 1)
                .subscribe(new HttpSubscriber<List<TelinquiryEntity>>() {
                    @Override
                    public void onNext(List<TelinquiryEntity> telinqDatas) {
                        if (telinqDatas != null && telinqDatas.size() > 0) {
                            //取最后一条
                            TelinquiryEntity telinquiData = telinqDatas.get(telinqDatas.size() - 1);
                            long localCreateTime = SharedTool.getInstance(TelinqServiceImpl.this.context)
                                    .getCheckFareLastTime(watchId);
                            long currentCreateTime = telinquiData.getCreateTime();
                            // Compares against the last create time saved per watch by
                            // addTelinqData; a record whose time is not strictly later is dropped
                            // without touching the database.
                            if (currentCreateTime > localCreateTime) {
                                addIfNewer(telinquiData);
                            }
                        }
                        // The listener gets onSucess even when the list is empty or the record is
                        // not newer, so success means the request completed, not that data was
                        // added.
                        if (listener != null) {
                            listener.onSucess();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException he, CodeWapper codeWapper) {
                        // Calls the superclass handler first, then the listener; codeWapper is
                        // dereferenced for logging, so it must be non-null here.
                        super.onHttpError(he, codeWapper);
                        if (listener != null) {
                            listener.onError(he, codeWapper);
                        }
                        LogUtil.e("selectTelinqData error,code:" + codeWapper.code);
                    }
                });
    }


    /*
     * 如果该条数据比数据中的最新数据还新，则add到数据库中
     */
    private void addIfNewer(TelinquiryEntity entity) {
        int watchSNLocal = getMaxWatchSN(entity.getWatchId());
        int watchSNCurrent = entity.getWatchSN();
        // Stores the entity only if its WatchSN is higher than the highest stored one, or if both
        // are 0, so a first record with WatchSN 0 is still saved when the table is empty. Example:
        // local max 5, incoming 5 is skipped; local 0, incoming 0 is stored.
        if (watchSNLocal < watchSNCurrent || (watchSNLocal == watchSNCurrent && watchSNLocal == 0)) {
            //将base64的信息内容转化成UTF-8格式的字符串
            if (entity.getSmsContent() != null) {
                // SMS content arrives Base64-encoded and is replaced in place with the decoded
                // UTF-8 text before saving, so the stored record holds readable text, not Base64.
                byte[] bytes = Base64.decode(entity.getSmsContent(), Base64.DEFAULT);
                String content = new String(bytes, Charset.forName("utf-8"));
                LogUtil.i("smsStr:" + content);
                entity.setSmsContent(content);
            } else {
                LogUtil.w("entity.getSmsContent() is null.");
            }
            addTelinqData(entity);
        } else {
            LogUtil.w("the telinq msg is not new msg.");
        }
    }

}
