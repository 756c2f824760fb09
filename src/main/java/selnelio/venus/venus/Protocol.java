/*
 * Groups integer constants for the template format: header features, categories, layer and source
 * features, text attributes and alignments, blend modes and pixel formats. Every feature constant
 * is a distinct single bit, so features combine with OR and are tested with AND. Categories,
 * source types, alignments, blend modes and pixel formats are plain codes compared for equality.
 */
package selnelio.venus.venus;

/**
 * The shifted source bits resolve to 0x10 << 2 = 0x40, << 3 = 0x80, << 4 = 0x100, << 5 = 0x200, <<
 * 6 = 0x400 and << 7 = 0x800. None of these collides with 0x01 through 0x20. The text immutability
 * bits sit above every other text bit: size is 0x100000, font 0x200000 and color 0x400000, so text
 * locked in both font and color carries 0x600000. Pixel format codes run from 0x00 to 0x0B; Red8
 * (0x05) and Alpha8 (0x06) are declared out of numeric order.
 */
public interface Protocol {

    /**
     * 模版头部特征
     */
    interface Feature {
        /**
         * 具有音效 & 歌词
         */
        int kHas_Music = 0x01;
        /**
         * The music and lyric bits are independent, so a header carrying both has flags 0x03.
         */
        int kHas_Lyric = 0x02;
    }

    /**
     * 模版的分组分类
     */
    interface Category {

        /**
         * 经典模版
         */
        int kClassic = 1;

        /**
         * HTML5模版
         */
        int kHtml5 = 2;

        /**
         * 高清模版
         */
        int kFullHD = 3;
    }

    /**
     * 模版图层的特征
     */
    interface Layer {
        /**
         * The effect bits 0x01 to 0x10 and the custom bits 0x0400 and 0x0800 do not overlap. For
         * example, a layer with a vector mask that is also not clickable has 0x0801.
         */
        interface Feature {
            /**
             * 有蒙板
             */
            int kLayer_Has_Vector_Mask = 0x01;
            /**
             * 有轨道遮罩
             */
            int kLayer_Has_Track_Matte = 0x02;
            /**
             * 有视频封面
             */
            int kLayer_Has_Video_Cover = 0x04;
            /**
             * 有高斯模糊
             */
            int kLayer_Has_Gaussian_Blur = 0x08;

            /**
             * 有边角定位
             */
            int kLayer_Has_Corner_Pin = 0x10;


            ////////////////////////////////////////////////////////////////////
            // 下面是自定义的业务用法
            /**
             * 是轨道遮罩
             */
            int kLayer_Is_Track_Matte = 0x0400;

            /**
             * 不可点击
             */
            int kLayer_Is_Not_Clickable = 0x0800;
        }
    }

    /**
     * 模版资源的特征
     */
    interface Source {

        /**
         * Source类型
         */
        interface SourceType {

            /**
             * 文本
             */
            int kSource_From_Text = 1;

            /**
             * 图片
             */
            int kSource_From_Image = 2;

            /**
             * 纯色
             */
            int kSource_From_Solid = 3;
        }

        /**
         * 资源的特征
         */
        interface Feature {

            /**
             * 有物理文件
             */
            int kSource_Has_File = 0x01;
            /**
             * 有蒙板
             */
            int kSource_Has_Mask = 0x02;
            /**
             * 有轨道遮罩
             */
            int kSource_Has_Matte = 0x04;
            /**
             * 不可编辑
             */
            int kSource_Is_Immutable = 0x20;

            /**
             * 有自定义关键词
             */
            int kSource_Has_Keyword = 0x08;

            /**
             * 有二维变换参数（缩放/旋转/位移）
             */
            int kSource_Has_Transform = 0x10;
            /**
             * 导入的头像
             */
            int kSource_Is_Imported_Head = 0x10 << 2;
            /**
             * 导入的图片
             */
            int kSource_Is_Imported_Image = 0x10 << 3;
            /**
             * 导入的视频
             */
            int kSource_Is_Imported_Video = 0x10 << 4;
            /**
             * 微信头像
             */
            int kSource_Is_Wechat_Portrait = 0x10 << 6;

            /**
             * 是图片引用
             */
            int kSource_Is_Image_Reference = 0x10 << 5;

            /**
             * 必选输入
             */
            int kSource_Is_Essential_Input = 0x10 << 7;
        }
    }

    /**
     * 可编辑文本的属性
     */
    interface TextAttrs {
        /**
         * 文本能力
         */
        interface Feature {
            /**
             * 有描边
             */
            int kText_Has_Stroke = 0x01;
            /**
             * 有阴影
             */
            int kText_Has_Shadow = 0x02;
            /**
             * 有渐变
             */
            int kText_Has_Gradient = 0x04;
            /**
             * 是否自定义关键词
             */
            int kText_Has_Keyword = 0x08;
            /**
             * 是否有动画
             */
            int kText_Has_Animator = 0x10;
            /**
             * 检查是否有候选词
             */
            int kText_Has_Candidate = 0x20;

            /**
             * 文本是输入提示性
             */
            int kText_As_Input_Hints = 0x1000;

            /**
             * 单字符
             */
            int kText_Is_Single_Char = 0x0400;

            /**
             * 单行
             */
            int kText_Is_Single_Line = 0x0800;

            /**
             * 竖排版
             */
            int kText_Is_Layout_Vertical = 0x2000;

            /**
             * 系统时间
             */
            int kText_Is_System_DateTime = 0x8000;

            /**
             * 微信昵称
             */
            int kText_Is_Wechat_Nickname = 0x4000;

            /**
             * 缺省的文本
             */
            int kText_As_Default_Content = 0x10000;

            /**
             * 是否不可编辑字体
             */
            int kText_Is_Immutable_Font = 0x2 << 20;

            /**
             * 是否不可编辑大小
             */
            int kText_Is_Immutable_Size = 0x1 << 20;

            /**
             * 是否不可编辑颜色
             */
            int kText_Is_Immutable_Color = 0x4 << 20;
        }

        /**
         * 水平排列方向
         */
        interface HAlign {
            /**
             * Center is 0, so alignment must be compared for equality; ANDing a value with
             * kHAlign_Center is never true.
             */
            int kHAlign_Left = 0x01;
            int kHAlign_Right = 0x02;
            int kHAlign_Center = 0x00;
        }

        /**
         * 纵向排列方向
         */
        interface VAlign {
            /**
             * Same scheme vertically: 0 centers, while 1 and 2 select top and bottom.
             */
            int kVAlign_Top = 0x01;
            int kVAlign_Center = 0x00;
            int kVAlign_Bottom = 0x02;
        }
    }

    /**
     * 混合模式
     */
    interface BlendMode {
        /**
         * 正常模式
         */
        int kBlend_Normal = 0x01;
        /**
         * 相加模式
         */
        int kBlend_Add = 0x02;
        /**
         * 滤色模式
         */
        int kBlend_Screen = 0x03;
    }

    /**
     * 图片格式
     */
    interface ColorFormat {
        /**
         * RGBA通道
         */
        int kPixel_Format_RGBA = 0x00;
        /**
         * BGRA通道
         */
        int kPixel_Format_BGRA = 0x01;
        /**
         * RGB通道
         */
        int kPixel_Format_RGB24 = 0x02;
        /**
         * RGB565
         */
        int kPixel_Format_RGB565 = 0x03;
        /**
         * GRAY
         */
        int kPixel_Format_GRAY = 0x04;

        /**
         * Alpha8
         */
        int kPixel_Format_Alpha = 0x06;

        /**
         * 红色单通道
         */
        int kPixel_Format_Red8 = 0x05;

        /*
         * 视频可能遇到的YUV格式
         */
        /* kEncoding_I420 */
        int kPixel_Format_I420 = 0x07;

        /* kEncoding_NV12 */
        int kPixel_Format_NV12 = 0x08;

        /* kEncoding_NV21 */
        int kPixel_Format_NV21 = 0x09;

        /* kEncoding_I422 */
        int kPixel_Format_I422 = 0x0A;

        /* kEncoding_I444*/
        int kPixel_Format_I444 = 0x0B;
    }
}
