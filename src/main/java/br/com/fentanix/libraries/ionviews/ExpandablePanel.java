package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;

/**
 * Handle deve ser uma view que será definida para expansão do conteúdo
 * O conteúdo será o que vai expandir.
 * OnExpandListener é uma interface de eventos para as ações de expandir ou encolher.
 */
public class ExpandablePanel extends LinearLayout {

	/**
	 * View que será o objeto do que deve ser o componente de ação
	 * do click para expansão do conteúdo.
	 *
	 * Por exemplo...
	 * A view Handle pode ser o botão, etc...
	 */
	private View handle;
	/**
	 * O contêiner que vai expandir
	 */
	private View content;
	private ViewGroup contentContainer;
	private final boolean isViewGroup;

	private boolean expanded = false;

	private int collapsedHeight = 0;
	private int contentHeight = 0;
	private int animationDuration = 0;

	private OnExpandListener expandListener = new EmptyExpandListener();

	private final int handleId;
	private final int contentId;
	private final int viewGroupId;

	public ExpandablePanel(Context context) {
		this(context, null);
	}

	public ExpandablePanel(Context context, AttributeSet attrs) {
		super(context, attrs);

		// handle and content are required ids and are checked below; collapsedHeight defaults to 0
		// and animationDuration defaults to 500 ms.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandablePanel, 0, 0);
		collapsedHeight = (int)array.getDimension(R.styleable.ExpandablePanel_collapsedHeight, 0.0f);
		animationDuration = array.getInteger(R.styleable.ExpandablePanel_animationDuration, 500);

		int handleId = array.getResourceId(R.styleable.ExpandablePanel_handle, 0);
		if (handleId == 0)
			throw new IllegalArgumentException("The handle attribute is required and must refer "
								+ "to a valid child.");

		int contentId = array.getResourceId(R.styleable.ExpandablePanel_content, 0);
		if (contentId == 0)
			throw new IllegalArgumentException("The content attribute is required and must refer "
					+ "to a valid child.");
		// This value is read but never used.
		int contentContainer = array.getResourceId(R.styleable.ExpandablePanel_isviewgroup, 0);
		int viewGroup = array.getResourceId(R.styleable.ExpandablePanel_viewgroup, 0);
		boolean isViewGroup = array.getBoolean(R.styleable.ExpandablePanel_isviewgroup, false);

		this.isViewGroup = isViewGroup;
		// The container id is kept only when isviewgroup is true; a 0 id means there is no
		// container to hide.
		if (isViewGroup)
			viewGroupId = viewGroup;
		else
			viewGroupId = 0;

		this.handleId = handleId;
		this.contentId = contentId;

		array.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The children are found here, because they do not exist yet when the constructor runs.
		handle = findViewById(this.handleId);
		if (handle == null) {
			throw new IllegalArgumentException("The handle attribute is must refer to an existing child.");
		}
		if (viewGroupId != 0)
			contentContainer = (ViewGroup) findViewById(this.viewGroupId);
		content = findViewById(this.contentId);
		if (content == null) {
			throw new IllegalArgumentException("The content attribute must refer to an existing child.");
		}
		// Make sure that the child is not expanded by default.
		ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
		layoutParams.height = collapsedHeight;
		content.setLayoutParams(layoutParams);
		handle.setOnClickListener(new HandleClickListener());
	}

	@Override
	protected void onMeasure(int wSpec, int hSpec) {
		// Content is measured with no height limit to get its full expanded height, which is used
		// as the target for the animation.
		content.measure(wSpec, MeasureSpec.UNSPECIFIED);
		contentHeight = content.getMeasuredHeight();

		if (contentContainer != null) {
			// The container is hidden when the full content is shorter than the collapsed height.
			if(contentHeight < collapsedHeight)
				contentContainer.setVisibility(GONE);
			else
				contentContainer.setVisibility(VISIBLE);
		}

		super.onMeasure(wSpec, hSpec);
	}

	/**
	 * Set the duration of the expand or collapse animation.
	 * 
	 * @param duration
	 */
	public void setAnimationDuration(int duration) {
		animationDuration = duration;
	}
	
	/**
	 * Set the height of the content when collapsed.
	 * 
	 * @param height
	 */
	public void setCollapsedHeight(int height) {
		collapsedHeight = height;
	}
	
	/**
	 * Set a listener to be notified of expand/collapse events for this
	 * ExpandablePanel.
	 * 
	 * @param listener
	 */
	public void setOnExpandListener(OnExpandListener listener) {
		expandListener = listener;
	}

	/**
	 * This interface is used to allow classes to be notified of expand/collapse
	 * events for a particular ExpandablePanel.
	 * 
	 */
	public interface OnExpandListener {

		/**
		 * Notifies listeners that the panel is beginning the process of
		 * expanding. This is called at the beginning of the animation.
		 * 
		 * @param handle
		 *            The View which the user clicked on to expand the panel.
		 * @param content
		 *            The View which is being expanded.
		 */
		public void onExpand(View handle, View content);

		/**
		 * Notifies listeners that the panel is beginning the process of
		 * collapsing. This is called at the beginning of the animation.
		 * 
		 * @param handle
		 *            The View which the user clicked on to collapse the panel.
		 * @param content
		 *            The View which is being collapsed.
		 */
		public void onCollapse(View handle, View content);
	}

	/**
	 * Animação que varia a altura do conteúdo.
	 */
	private class ExpandAnimation extends Animation {

		private final int startHeight;

		private final int heightDelta;

		public ExpandAnimation(int startHeight, int endHeight) {
			this.startHeight = startHeight;
			// The delta can be negative when collapsing, for example going from 300 to 0 gives
			// -300.
			heightDelta = endHeight - startHeight;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
			// Each frame sets the height directly, linearly between start and end, by the
			// interpolated time.
			layoutParams.height = (int) (startHeight + heightDelta * interpolatedTime);
			content.setLayoutParams(layoutParams);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}

	/**
	 * Implementa OnClickListener, e executa o efeito de expansão no click do botão.
	 */
	private class HandleClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			Animation animation = null;

			// The animation runs from the measured contentHeight, so it should have been measured
			// before the first click.
			if (expanded) {
				animation = new ExpandAnimation(contentHeight, collapsedHeight);
				expandListener.onCollapse(handle, content);
			} else {
				animation = new ExpandAnimation(collapsedHeight, contentHeight);
				expandListener.onExpand(handle, content);
			}

			animation.setDuration(animationDuration);

			ViewGroup.LayoutParams lp = content.getLayoutParams();
			// A height of 0 is raised to 1 before animating, so the view gets laid out and the
			// animation runs.
			if (lp.height == 0) {
			    lp.height = 1;
                content.setLayoutParams(lp);
			    content.requestLayout();
            }

			content.startAnimation(animation);
			// The flag flips as the animation starts, so a click during the animation reverses
			// from the full height, not from the current one.
			expanded = !expanded;
		}
	};

	/**
	 * Default OnExpandListener implementation so checks to see if the listener
	 * is null are not necessary.
	 * 
	 */
	private class EmptyExpandListener implements OnExpandListener {

		@Override
		public void onExpand(View handle, View content) {
			// Do nothing.
		}

		@Override
		public void onCollapse(View handle, View content) {
			// Do nothing.
		}
	}
}
