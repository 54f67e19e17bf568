package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.presenter.controller.AddQuestionPresenter;
import com.tortavex.xue.presenter.controller.AuditionListController;
import com.tortavex.xue.presenter.controller.ExamPagerController;
import com.tortavex.xue.presenter.controller.MyQAController;
import com.tortavex.xue.presenter.controller.PracticePresenter;
import com.tortavex.xue.presenter.controller.ProductDetailPresenter;
import com.tortavex.xue.presenter.controller.QuestionPresenter;
import com.tortavex.xue.presenter.controller.TeacherDetailPresenter;
import com.tortavex.xue.presenter.controller.VideoInfoPresenter;
import com.tortavex.xue.presenter.controller.VideoPlayPresenter;
import com.tortavex.xue.presenter.controller.VideoPlayerPresenter;
import com.tortavex.xue.presenter.controller.VideoPlayerPresenter2;

/**
 * dataSupport简单工厂
 */
public class DataSupportFactory {
    //Data控制层对象保存池
    private VideoInfoDataSupport mVideoInfoDataSupport = null;
    private PracticeDataSupport mPracticeDataSupport = null;
    private ExamPagerDataSupport mExamPagerDataSupport = null;
    private QuestionDataSupport mQuestionDataSupport = null;
    private MyQADataSupport mMyQADataSupport = null;

    private DataSupportFactory() {
    }

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static DataSupportFactory mDataSupportFactory = new DataSupportFactory();

    public static DataSupportFactory getInstance() {
        return mDataSupportFactory;
    }

    /**
     * Tag match is by equals, so a null tag throws; an unknown tag returns null.
     */
    public BaseDataSupport getDataSupportByTag(String tag) {
        if (tag.equals(ProductDetailPresenter.tag)) {
            return new ProductDetailDataSupport();

        } else if (tag.equals(TeacherDetailPresenter.EMPTY)) {
            return new TeacherDetailDataSupport();

        } else if (tag.equals(AuditionListController.dataSupportTag)) {
            return new AuditionListDataSupport();

        } else if (tag.equals(AddQuestionPresenter.TAG)) {
            return new ErrorCollectionDataSupport();

        } else if (tag.equals(VideoInfoPresenter.DATA_TAG)) {
            return new VideoInfoDataSupport();

        } else if (tag.equals(PracticePresenter.TAG)) {//返回缓存对应的单例DataSupport
            if (mPracticeDataSupport == null) {
                mPracticeDataSupport = new PracticeDataSupport();
            }
            return mPracticeDataSupport;
        } else if (tag.equals(ExamPagerController.tag)) {//返回缓存对应的单例DataSupport
            if (mExamPagerDataSupport == null) {
                mExamPagerDataSupport = new ExamPagerDataSupport();
            }
            return mExamPagerDataSupport;
        } else if (tag.equals(QuestionPresenter.tag)) {//返回缓存对应的单例DataSupport
            if (mQuestionDataSupport == null) {
                mQuestionDataSupport = new QuestionDataSupport();
            }
            return mQuestionDataSupport;
        } else if (tag.equals(MyQAController.DATA_SUPPORT_TAG)) {//返回缓存对应的单例DataSupport
            if (mMyQADataSupport == null) {
                mMyQADataSupport = new MyQADataSupport();
            }
            return mMyQADataSupport;
        } else if (tag.equals(VideoPlayerPresenter2.TAG) || tag.equals(VideoPlayPresenter.TAG)
                || tag.equals(VideoPlayerPresenter.TAG)) {
            return new VideoInfoDataSupport();
        }
        return null;
    }

    /**
     * Only the question and exam pager caches can be released; the practice support stays cached
     * for the life of the factory.
     */
    public void clearDataSupportByTag(String tag) {
        if (tag.equals(QuestionPresenter.tag)) {//释放缓存的单例DataSupport
            if (mQuestionDataSupport != null) {
                mQuestionDataSupport = null;
            }
        } else if (tag.equals(ExamPagerController.tag)) {
            if (mExamPagerDataSupport != null) {
                mExamPagerDataSupport = null;
            }
        }
    }

}
