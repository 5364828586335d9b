/*
 * Base fragment that puts each subclass layout inside a shared multi-state wrapper and binds a
 * view model found from the subclass's generic argument. onCreate builds the view model,
 * onCreateView inflates the wrapper and adds the getLayoutId layout to it, onActivityCreated
 * passes the root to initViews, and onResume runs initData once unless isCustomLoad returns true.
 */
package com.jallavel.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jallavel.common.R
import com.jallavel.common.weight.MultipleStatusView
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<T : BaseViewModel<*>> : Fragment() {
    // 内容视图
    protected lateinit var contentView: View
    // 多种状态视图
    protected lateinit var mMultipleStatusView: MultipleStatusView
    // 绑定的viewModel
    lateinit var mViewModel: T
        protected set
    private var isLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragement_base_view, null)
        mMultipleStatusView = contentView.findViewById(R.id.multiply_status_view_base_frag)
        // With attachToRoot false, the status view only supplies layout params, and the child is
        // added explicitly on the next line.
        LayoutInflater.from(context).inflate(getLayoutId(), mMultipleStatusView, false).apply {
            mMultipleStatusView.addView(this)
        }

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews(contentView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 通过子类声明的泛型参数获取ViewModel的类型
        val modelClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
        mViewModel = ViewModelProviders.of(this).get(modelClass)
        mViewModel.context = context
    }

    override fun onResume() {
        super.onResume()
        if (!isCustomLoad()) {
            isCanLoadData()
        }
    }

    private fun isCanLoadData() {
        // The flag is never reset, so later resumes of the same instance skip initData.
        if (!isLoaded) {
            initData()
            isLoaded = true
        }
    }

    // 是否自定义触发加载数据时机
    open fun isCustomLoad(): Boolean {
        // Returning true skips initData on resume, because isCanLoadData is private and only
        // onResume calls it.
        return false
    }

    abstract fun getLayoutId(): Int
    abstract fun initViews(rootView: View)
    // 加载数据 在Activity  onCreate()之后
    abstract fun initData()

    protected fun <T> observed(liveData: LiveData<T>, function: (T) -> Unit) {
        // The observer is bound to the fragment's lifecycle, not its view's.
        liveData.observe(this, Observer {
            function(it)
        })
    }
}
